// Stand-in for Cobblemon's BattleActor.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.PokemonBattle.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

/** A participant in a battle (a player or a wild Pokémon) with its Pokémon. */
public class BattleActor {
    private final List<UUID> playerUUIDs;
    private final List<BattlePokemon> pokemonList;
    private BattleSide side;

    /**
     * Cobblemon's BattleActor is abstract, with a subclass per kind of participant; this stub is
     * built directly from player UUIDs and Pokémon.
     */
    public BattleActor(List<UUID> playerUUIDs, List<BattlePokemon> pokemonList) {
        this.playerUUIDs = playerUUIDs;
        this.pokemonList = pokemonList;
        pokemonList.forEach(p -> p.setActor(this));
    }

    public List<UUID> getPlayerUUIDs() {
        return playerUUIDs;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public BattleSide getSide() {
        return side;
    }

    public void setSide(BattleSide side) {
        this.side = side;
    }
}
