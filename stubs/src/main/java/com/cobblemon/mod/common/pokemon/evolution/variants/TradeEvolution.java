// Stand-in for Cobblemon's TradeEvolution.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.List;

/** Evolves when traded (often holding an item). */
public class TradeEvolution extends LevelUpEvolution {
    public TradeEvolution(String id, PokemonProperties result, List<Requirement> requirements) {
        super(id, result, requirements);
    }
}
