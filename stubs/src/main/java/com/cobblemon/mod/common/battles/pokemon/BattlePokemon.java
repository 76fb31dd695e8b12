// Stand-in for Cobblemon's BattlePokemon.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** A Pokémon taking part in a battle; the entity is null when it has none. */
public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final PokemonEntity entity;
    private BattleActor actor;

    public BattlePokemon(Pokemon originalPokemon, PokemonEntity entity) {
        this.originalPokemon = originalPokemon;
        this.entity = entity;
    }

    public Pokemon getOriginalPokemon() {
        return originalPokemon;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public BattleActor getActor() {
        return actor;
    }

    public void setActor(BattleActor actor) {
        this.actor = actor;
    }
}
