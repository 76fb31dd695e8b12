// Stand-in for Cobblemon's ElementalType.
package com.cobblemon.mod.common.api.types;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** One of the 18 types; the index is its column in the type sprite sheets. */
public final class ElementalType {
    private static final Map<String, ElementalType> ALL = new LinkedHashMap<>();

    static {
        String[] names = {"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
                "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
        for (int i = 0; i < names.length; i++) ALL.put(names[i], new ElementalType(names[i], i));
    }

    private final String name;
    private final int index;

    private ElementalType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /** The type of that name (any case), or null. */
    public static ElementalType get(String name) {
        return name == null ? null : ALL.get(name.toLowerCase(Locale.ROOT));
    }

    public String getName() {
        return name;
    }

    public int getTextureXMultiplier() {
        return index;
    }
}
