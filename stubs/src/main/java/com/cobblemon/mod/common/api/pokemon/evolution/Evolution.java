// Stand-in for Cobblemon's Evolution.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

/** One way a species evolves: an id, the result, requirements. */
public interface Evolution {
    String getId();

    PokemonProperties getResult();

    List<Requirement> getRequirements();

    /** Evolves the Pokémon in place: the result's species (and types) replace the old, the rest stays. */
    default void applyTo(Pokemon pokemon) {
        getResult().apply(pokemon);
    }
}
