// Stand-in for Cobblemon's LevelUpEvolution.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.List;

/** Evolves on level-up once its requirements (level, friendship...) pass. */
public class LevelUpEvolution implements Evolution {
    /**
     * Cobblemon's class also holds optional, consumeHeldItem and learnableMoves; this stub keeps
     * only these three.
     */
    private final String id;
    private final PokemonProperties result;
    private final List<Requirement> requirements;

    public LevelUpEvolution(String id, PokemonProperties result, List<Requirement> requirements) {
        this.id = id;
        this.result = result;
        this.requirements = requirements;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public PokemonProperties getResult() {
        return result;
    }

    @Override
    public List<Requirement> getRequirements() {
        return requirements;
    }
}
