// Stand-in for Cobblemon's OwnerQueryRequirement.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_3222;

/** A requirement about the Pokémon's owner. */
public interface OwnerQueryRequirement extends Requirement {
    boolean checkPlayer(Pokemon pokemon, class_3222 owner);
}
