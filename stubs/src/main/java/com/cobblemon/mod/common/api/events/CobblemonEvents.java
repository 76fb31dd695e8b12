// Stand-in for Cobblemon's CobblemonEvents.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;

/** Cobblemon's event hooks (only the battle faint one here). */
public final class CobblemonEvents {
    public static final SimpleObservable<BattleFaintedEvent> BATTLE_FAINTED = new SimpleObservable<>();

    private CobblemonEvents() {}
}
