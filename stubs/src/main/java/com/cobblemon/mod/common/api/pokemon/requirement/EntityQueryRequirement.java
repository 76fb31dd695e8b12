// Stand-in for Cobblemon's EntityQueryRequirement.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1309;

/** A requirement about the Pokémon's entity (the caller passes the morphed player). */
public interface EntityQueryRequirement extends Requirement {
    boolean check(Pokemon pokemon, class_1309 entity);
}
