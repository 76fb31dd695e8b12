// Stand-in for Cobblemon's LevelRequirement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** Passes from a minimum level on. */
public record LevelRequirement(int minLevel) implements Requirement {
    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getLevel() >= minLevel;
    }
}
