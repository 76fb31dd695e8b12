// Stand-in for Cobblemon's evolution Requirement.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** A condition an evolution needs. */
public interface Requirement {
    boolean check(Pokemon pokemon);
}
