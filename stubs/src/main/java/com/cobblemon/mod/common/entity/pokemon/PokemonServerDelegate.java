// Stand-in for Cobblemon's PokemonServerDelegate.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;

/** Server side of a Pokémon entity (nothing to do per tick here). */
public class PokemonServerDelegate implements PokemonSideDelegate {
    @Override
    public void tick() {
    }
}
