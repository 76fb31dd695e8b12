// Stand-in for Cobblemon's CobblemonCosmeticItems.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;
import net.minecraft.class_1799;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

import java.util.List;

/** The cosmetic item definitions. */
public final class CobblemonCosmeticItems {
    /**
     * Only the party hat, worn by any species; Cobblemon loads cosmetic definitions from data
     * files.
     */
    private static final List<CosmeticItemDefinition> DEFINITIONS = List.of(
            new CosmeticItemDefinition("cobblemon:party_hat", List.of()));

    private CobblemonCosmeticItems() {}

    /** The definition letting this Pokémon wear this item, or null. */
    public static CosmeticItemDefinition findValidCosmeticForPokemonAndItem(class_5455 registries, Pokemon pokemon, class_1799 stack) {
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        for (CosmeticItemDefinition d : DEFINITIONS) {
            if (d.itemId().equals(id) && (d.species().isEmpty() || d.species().contains(pokemon.getSpecies().showdownId()))) return d;
        }
        return null;
    }
}
