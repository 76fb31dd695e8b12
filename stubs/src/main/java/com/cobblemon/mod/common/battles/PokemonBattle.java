// Stand-in for Cobblemon's PokemonBattle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.ArrayList;
import java.util.List;

/** A battle between two sides, each with its actors. */
public class PokemonBattle {
    private final BattleSide side1 = new BattleSide(), side2 = new BattleSide();

    public PokemonBattle(BattleActor actor1, BattleActor actor2) {
        actor1.setSide(side1);
        actor2.setSide(side2);
        side1.actors.add(actor1);
        side2.actors.add(actor2);
    }

    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(side1.actors);
        all.addAll(side2.actors);
        return all;
    }

    /** One side of a battle (a shared instance per side). */
    public static final class BattleSide {
        private final List<BattleActor> actors = new ArrayList<>();
    }
}
