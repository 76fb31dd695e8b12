/*
 * Receives a request to evolve the player's current morph and carries it out. The handler rebuilds
 * the Pokemon from the MORPH_DATA attachment, matches the requested evolution id, re-tests its
 * requirements, and takes one required item from the inventory for item-interaction evolutions and
 * for trade evolutions that need a held item. It then applies the evolution, stores the result
 * back in MORPH_DATA with the transform keys carried over, copies it into the saved team's active
 * slot, broadcasts it and announces it to the player. No request is handled until register has
 * been called.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

public class SynchroEvolveHandler {

    public static void register() {
        // The work is queued through server().execute, so it runs as a server task rather than
        // inside the receiver callback itself.
        ServerPlayNetworking.registerGlobalReceiver(SynchroEvolvePayload.ID, (payload, context) ->
                context.server().execute(() -> handle(payload, context.player())));
    }

    private static void handle(SynchroEvolvePayload payload, class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // A missing or empty compound means the player has no morph, so the packet is dropped
        // without any message.
        if (morphData == null || morphData.method_33133()) return;

        // Reconstruct morphed pokemon — Kotlin companion accessed via Pokemon.Companion
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        // Find the matching evolution option
        String targetId = payload.evolutionId();
        Evolution matchedEvolution = null;
        // The first evolution whose id matches wins, ignoring case, so "Foo" and "foo" select the
        // same option; an unknown id ends handling silently.
        for (Evolution evo : pokemon.getEvolutions()) {
            if (evo.getId().equalsIgnoreCase(targetId)) {
                matchedEvolution = evo;
                break;
            }
        }
        if (matchedEvolution == null) return;

        // Re-check requirements using player context (authoritative)
        if (!SynchroEvolutionChecker.testWithPlayer(matchedEvolution, pokemon, player)) return;


        // Handle Item Consumption for specific evolution types
        if (matchedEvolution instanceof ItemInteractionEvolution itemEvo) {
            // Inventory slots are scanned in index order, and only the first non-empty stack that
            // satisfies the condition loses one item.
            class_2073 itemCondition = itemEvo.getRequiredContext();
            boolean consumed = false;
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (!stack.method_7960() && itemCondition.method_8970(stack)) {
                    stack.method_7934(1);
                    consumed = true;
                    break;
                }
            }
            if (!consumed) {
                // Failsafe: item was removed between packet dispatch and execution
                player.method_7353(class_2561.method_43470("The required item is no longer in your inventory.")
                        .method_27692(class_124.field_1061), true);
                return;
            }
        } else if (matchedEvolution instanceof TradeEvolution) {
            // Only the first HeldItemRequirement is consumed because of the break below; a trade
            // evolution without one consumes nothing and still evolves.
            for (Requirement req : matchedEvolution.getRequirements()) {
                if (req instanceof HeldItemRequirement heldItemReq) {
                    class_2073 itemCondition = heldItemReq.getItemCondition();
                    boolean consumed = false;
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (!stack.method_7960() && itemCondition.method_8970(stack)) {
                            stack.method_7934(1);
                            consumed = true;
                            break;
                        }
                    }
                    if (!consumed) {
                        player.method_7353(class_2561.method_43470("The required item is no longer in your inventory.")
                                .method_27692(class_124.field_1061), true);
                        return;
                    }
                    break; // Consume only one item for this specific trade
                }
            }
        }

        // The species name is read before applyTo because applyTo replaces the species. The second
        // read, after applyTo, gives the new name.
        String preName = pokemon.getSpecies().getName();
        // applyTo changes only the in-memory Pokemon; the player sees nothing until it is saved
        // and stored below.
        matchedEvolution.applyTo(pokemon);

        // Synchro particle burst — radiates from the player's body
        SynchroMoveParticles.spawnEvolutionBurst(player, pokemon.getPrimaryType());

        String newName = pokemon.getSpecies().getName();

        // Persist updated morphData
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        // The previous morph compound is passed to keepTransformKeys together with the freshly
        // saved one, and only then is the new compound stored in the attachment.
        SynchroMoveHandler.keepTransformKeys(morphData, updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        // Also update saved team active slot
        class_2487 teamData = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (teamData != null) {
            // A missing "active" key gives -1, which skips the slot write, but the team attachment
            // is still set again.
            int activeSlot = teamData.method_10545("active") ? teamData.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(teamData, activeSlot, updated.method_10553());
            player.setAttached(SynchroAttachments.SAVED_TEAM, teamData);
        }

        // Broadcast the updated morph data to the players in this world
        SynchroPackets.broadcastMorphData(player, updated);

        // Success message
        player.method_7353(class_2561.method_43470("✦ " + preName + " evolved into " + newName + "! ✦")
                .method_27692(class_124.field_1065), false);

    }
}
