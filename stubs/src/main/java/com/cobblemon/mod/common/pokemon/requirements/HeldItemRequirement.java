// Stand-in for Cobblemon's HeldItemRequirement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_2073;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Passes while the Pokémon holds a matching item. */
public class HeldItemRequirement implements Requirement {
    private final class_2073 itemCondition;

    public HeldItemRequirement(class_2073 itemCondition) {
        this.itemCondition = itemCondition;
    }

    public class_2073 getItemCondition() {
        return itemCondition;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return itemCondition.method_8970(pokemon.getHeldItem());
    }

    /** A predicate matching the registered item of that id ("cobblemon:metal_coat"). */
    public static class_2073 predicate(String itemId) {
        return class_2073.of(class_7923.field_41178.method_10223(class_2960.parse(itemId)));
    }
}
