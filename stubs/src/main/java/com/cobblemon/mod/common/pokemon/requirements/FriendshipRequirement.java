// Stand-in for Cobblemon's FriendshipRequirement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** Passes from a minimum friendship on. */
public record FriendshipRequirement(int amount) implements Requirement {
    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getFriendship() >= amount;
    }
}
