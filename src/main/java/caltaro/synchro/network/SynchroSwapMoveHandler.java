package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Handles SynchroSwapMovePayload.
 *
 * Server-authoritative level/duplicate validation:
 *   1. Slot must be 0–3.
 *   2. Player must be morphed.
 *   3. Move must be in Cobblemon's level-up data with learnLevel ≤ current level, or benched
 *      (taught with /synchro teach).
 *   4. Move must not already be in any move slot.
 * If all checks pass, the move is swapped in and the morph data is broadcast.
 */
public class SynchroSwapMoveHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroSwapMovePayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(payload, context.player())
                )
        );
    }

    private static void handle(SynchroSwapMovePayload payload, class_3222 player) {
        int slot = payload.slot();
        // Only slots 0–3 are accepted. Out-of-range values return silently with no message.
        if (slot < 0 || slot > 3) return;

        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        // Resolve target move
        MoveTemplate newTemplate = Moves.getByName(payload.moveName());
        // The name comes straight from the client. Unknown names are echoed back so the player
        // sees what failed.
        if (newTemplate == null) {
            player.method_7353(class_2561.method_43470("Unknown move: " + payload.moveName()), true);
            return;
        }

        // Level-up requirement check
        int pokemonLevel = pokemon.getLevel();
        boolean isLearnable = false;
        for (Map.Entry<Integer, List<MoveTemplate>> entry :
                pokemon.getForm().getMoves().getLevelUpMoves().entrySet()) {
            // Moves learned above the current level are skipped. A level 20 Pokemon can take a
            // level 15 move but not a level 25 one. Moves are matched by name, not by template
            // identity.
            if (entry.getKey() > pokemonLevel) continue;
            for (MoveTemplate tmpl : entry.getValue()) {
                if (tmpl.getName().equals(newTemplate.getName())) {
                    isLearnable = true;
                    break;
                }
            }
            if (isLearnable) break;
        }
        // A taught move waits among the benched moves, as the move picker lists them.
        for (BenchedMove benched : pokemon.getBenchedMoves()) {
            if (benched.getMoveTemplate().getName().equals(newTemplate.getName())) isLearnable = true;
        }
        if (!isLearnable) {
            player.method_7353(class_2561.method_43470(newTemplate.getName() + " is not learnable."), true);
            return;
        }

        // Duplicate check: move must not already be in any slot
        List<Move> moves = pokemon.getMoveSet().getMoves();
        // A slot past the current move list is dropped silently. For example, with 3 known moves,
        // slot 3 is refused.
        if (slot >= moves.size()) return;
        for (Move m : moves) {
            // Null entries are skipped. Matching by name blocks the same move from sitting in two
            // slots.
            if (m != null && m.getTemplate().getName().equals(newTemplate.getName())) {
                player.method_7353(class_2561.method_43470(newTemplate.getName() + " is already active."), true);
                return;
            }
        }

        // Apply move swap
        pokemon.getMoveSet().setMove(slot, newTemplate.create());

        // Sync all state to client
        class_2487 updated = pokemon.saveToNBT(
                player.method_37908().method_30349(), new class_2487());
        // The full snapshot replaces MORPH_DATA, keeping the transform keys.
        SynchroMoveHandler.keepTransformKeys(morphData, updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);
            // The team is re-sent to the client only when a saved team exists.
            SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);
    }
}
