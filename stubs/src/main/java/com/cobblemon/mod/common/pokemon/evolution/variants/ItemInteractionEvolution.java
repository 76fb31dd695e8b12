// Stand-in for Cobblemon's ItemInteractionEvolution.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import net.minecraft.class_2073;

import java.util.List;

/** Evolves when an item matching the predicate (e.g. a stone) is used on it. */
public class ItemInteractionEvolution extends LevelUpEvolution {
    private final class_2073 requiredContext;

    public ItemInteractionEvolution(String id, PokemonProperties result, List<Requirement> requirements, class_2073 requiredContext) {
        super(id, result, requirements);
        this.requiredContext = requiredContext;
    }

    public class_2073 getRequiredContext() {
        return requiredContext;
    }
}
