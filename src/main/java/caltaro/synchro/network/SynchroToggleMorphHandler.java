/*
 * Flips the player between morphed and unmorphed on each press. A present, non-empty MORPH_DATA
 * means morphed, so it is removed, an empty compound is broadcast and a demorph burst plays.
 * Otherwise the active slot of SAVED_TEAM is copied into MORPH_DATA and broadcast. The team itself
 * is not changed, so toggling again restores the same slot.
 */
package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Handles TOGGLE_MORPH payloads.
 *
 * Morphing (OFF → ON): resolves the active slot's Pokemon and applies it
 *   as the synchro morph.
 *
 * Demorphing (ON → OFF): removes the morph entirely, returning the player
 *   to their unmorphed human form.
 */
public class SynchroToggleMorphHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroToggleMorphPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(context.player())
                )
        );
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        boolean isMorphed = morphData != null && !morphData.method_33133();

        if (isMorphed) {
            player.removeAttached(SynchroAttachments.MORPH_DATA);
            SynchroPackets.broadcastMorphData(player, new class_2487());
            SynchroMoveParticles.spawnDemorphBurst(player);
        } else {
            class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
            if (team == null || team.method_33133()) return;

            // A team without an "active" key is treated like -1, so nothing happens.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot < 0) return;

            class_2487 slotData = SynchroAttachments.getSlot(team, activeSlot);
            if (slotData == null || slotData.method_33133()) return;

            // A copy is attached so that edits to the live morph do not reach the team slot
            // directly.
            player.setAttached(SynchroAttachments.MORPH_DATA, slotData.method_10553());
            SynchroPackets.broadcastMorphData(player, slotData);
            SynchroMoveParticles.spawnMorphBurst(player);
        }
    }
}
