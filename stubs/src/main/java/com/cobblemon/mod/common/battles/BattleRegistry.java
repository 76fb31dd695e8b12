// Stand-in for Cobblemon's BattleRegistry (host helper: a battle in which a wild Pokémon faints).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_3222;

import java.util.ArrayList;
import java.util.List;

public final class BattleRegistry {
    private BattleRegistry() {}

    /** Builds a battle between the player and the wild Pokémon, emits BATTLE_FAINTED for the wild one, which then leaves the world. */
    public static PokemonBattle faintWild(class_3222 player, PokemonEntity wild) {
        BattlePokemon foe = new BattlePokemon(wild.getPokemon(), wild);
        PokemonBattle battle = new PokemonBattle(new BattleActor(List.of(player.method_5667()), new ArrayList<>()),
                new BattleActor(List.of(), List.of(foe)));
        CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(battle, foe));
        if (wild.method_37908() != null) wild.method_37908().removeEntity(wild);
        return battle;
    }
}
