// Stand-in for Cobblemon's DamageCategories.
package com.cobblemon.mod.common.api.moves.categories;

/** The three damage categories, shared instances. */
public final class DamageCategories {
    public static final DamageCategories INSTANCE = new DamageCategories();

    private final DamageCategory physical = new DamageCategory("physical");
    private final DamageCategory special = new DamageCategory("special");
    private final DamageCategory status = new DamageCategory("status");

    private DamageCategories() {}

    public DamageCategory getSPECIAL() {
        return special;
    }

    public DamageCategory getSTATUS() {
        return status;
    }

    public DamageCategory byName(String name) {
        return switch (name) {
            case "physical" -> physical;
            case "special" -> special;
            default -> status;
        };
    }

    /** A damage category; compared by identity. */
    public static final class DamageCategory {
        private final String name;

        DamageCategory(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
