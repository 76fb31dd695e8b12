/*
 * Applies a client's slot action to the player's saved team on the server thread. Each packet
 * carries one slot and one action code. handle fetches the team through getOrInitTeam, changes it,
 * and writes it back to SAVED_TEAM. Where the active morph changes it also updates MORPH_DATA, and
 * then it sends the team through SynchroEvolutionChecker. The write-back matters because
 * getOrInitTeam can return a new compound that is not attached yet.
 */
package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Handles SLOT_ACTION packets (C2S).
 *
 * Routes the switch, replace and remove actions carried by the same packet.
 * After a successful action the updated team is sent back to the client.
 */
public class SynchroTeamHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroSlotActionPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(payload, context.player())
                )
        );
    }

    private static void handle(SynchroSlotActionPayload payload, class_3222 player) {
        int slot   = payload.slot();
        int action = payload.action();

        if (slot < 0 || slot >= SynchroAttachments.MAX_SLOTS) return; // out-of-bounds guard

        class_2487 team = getOrInitTeam(player);

        // Action codes other than the three constants match no case, so the packet is dropped
        // without any reply.
        switch (action) {
            // ── SWITCH MORPH ──────────────────────────────────────────────────
            case SynchroSlotActionPayload.SWITCH -> {
                class_2487 slotData = SynchroAttachments.getSlot(team, slot);
                // An empty slot leaves the team and the morph untouched and sends nothing back.
                if (slotData == null) return;

                team.method_10569("active", slot);
                player.setAttached(SynchroAttachments.SAVED_TEAM, team);
                // MORPH_DATA gets a copy, so later changes to the live morph do not alter the
                // stored slot until a handler writes it back.
                player.setAttached(SynchroAttachments.MORPH_DATA, slotData.method_10553());
                SynchroPackets.broadcastMorphData(player, slotData);
                SynchroMoveParticles.spawnMorphBurst(player);
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }

            // ── REPLACE SLOT ──────────────────────────────────────────────────
            case SynchroSlotActionPayload.REPLACE -> {
                class_2487 pending = player.getAttached(SynchroAttachments.PENDING_MORPH);
                if (pending == null || pending.method_33133()) return;

                SynchroAttachments.setSlot(team, slot, pending.method_10553());
                team.method_10569("active", slot);
                // The pending morph is used up: a second REPLACE finds no pending data and returns
                // at the check above.
                player.removeAttached(SynchroAttachments.PENDING_MORPH);
                player.setAttached(SynchroAttachments.SAVED_TEAM, team);
                player.setAttached(SynchroAttachments.MORPH_DATA, pending.method_10553());
                SynchroPackets.broadcastMorphData(player, pending);
                SynchroMoveParticles.spawnMorphBurst(player);
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }

            // ── REMOVE SLOT ───────────────────────────────────────────────────
            case SynchroSlotActionPayload.REMOVE -> {
                SynchroAttachments.clearSlot(team, slot);
                player.setAttached(SynchroAttachments.SAVED_TEAM, team);

                // The active index is read after the slot is cleared, and getOrInitTeam has set
                // this key if it was missing. If the cleared slot was the active one, or no slot
                // was active, the player is demorphed.
                int active = team.method_10550("active");
                if (active == slot || active == -1) {
                    player.removeAttached(SynchroAttachments.MORPH_DATA);
                    // An empty compound is the demorph signal, the same one
                    // SynchroToggleMorphHandler sends.
                    SynchroPackets.broadcastMorphData(player, new class_2487());
                    SynchroMoveParticles.spawnDemorphBurst(player);
                }
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }
        }
    }

    /**
     * Returns the player's SAVED_TEAM, initialising an empty one if needed.
     * Ensures the "active" key is present (-1 when no slot is active).
     */
    public static class_2487 getOrInitTeam(class_3222 player) {
        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team == null) team = new class_2487();
        // -1 means no active slot, and both the REMOVE branch and the toggle handler treat it that
        // way.
        if (!team.method_10545("active")) team.method_10569("active", -1);
        return team;
    }
}
