// Stand-in for Cobblemon's PokemonSideDelegate.
package com.cobblemon.mod.common.api.entity;

/** The side-specific part of a Pokémon entity (client or server). */
public interface PokemonSideDelegate {
    /** Called once per entity tick. */
    void tick();
}
