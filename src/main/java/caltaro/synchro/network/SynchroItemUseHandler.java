/*
 * Intercepts item use by a morphed player and applies the item to the morph Pokemon rebuilt from
 * MORPH_DATA. applyItem tries four cases in order: an item-interaction evolution the stack
 * satisfies, which is only sent to the client for confirmation; PP restoration on the most
 * depleted move; candy experience with friendship and evolution notices; and any other
 * Pokemon-selecting item. Cases that change the Pokemon save it through persistAndBroadcast, which
 * rewrites MORPH_DATA, the saved team's active slot and the held stack, then broadcasts the new
 * data. Anything that matches no case returns the same default result as the early exits.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.item.PokemonAndMoveSelectingItem;
import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroHeldItemEffects;

public class SynchroItemUseHandler {

    /**
     * A single experience source tagged with the mod id is shared by every candy use.
     */
    private static final SidemodExperienceSource CANDY_EXP_SOURCE =
            new SidemodExperienceSource("cobblemon-synchro-machine");

    public static void register() {
        UseItemCallback.EVENT.register(SynchroItemUseHandler::onUseItem);
    }

    private static class_1271<class_1799> onUseItem(
            class_1657 player, class_1937 world, class_1268 hand) {
        // Each early exit returns the same default result, so the item is applied only for a
        // server player who has non-empty morph data and holds a non-empty stack.
        if (world.field_9236) return class_1271.method_22430(player.method_5998(hand));
        if (!(player instanceof class_3222 sp))
            return class_1271.method_22430(player.method_5998(hand));

        class_2487 morphData = sp.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133())
            return class_1271.method_22430(sp.method_5998(hand));

        class_1799 stack = sp.method_5998(hand);
        if (stack.method_7960()) return class_1271.method_22430(stack);

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(sp.method_37908().method_30349(), morphData);
        if (pokemon == null) return class_1271.method_22430(stack);

        return applyItem(sp, hand, stack, pokemon);
    }

    private static class_1271<class_1799> applyItem(
            class_3222 player, class_1268 hand, class_1799 stack, Pokemon pokemon) {

        // ── 1. Stone evolutions ────────────────────────────────────────────────
        for (Evolution evo : pokemon.getEvolutions()) {
            // Evolutions are tried in list order, and the first item-interaction evolution whose
            // condition accepts the stack ends the method, even when its requirement test fails.
            if (evo instanceof ItemInteractionEvolution itemEvo
                    && itemEvo.getRequiredContext().method_8970(stack)) {
                if (!SynchroEvolutionChecker.testWithPlayer(itemEvo, pokemon, player)) {
                    player.method_7353(class_2561.method_43470(
                            pokemon.getSpecies().getName() + " cannot evolve with this item yet.")
                            .method_27692(class_124.field_1061), true);
                    return class_1271.method_22430(stack);
                }

                String preName    = pokemon.getSpecies().getName();
                String resultSpecies = itemEvo.getResult().getSpecies();
                // The result species is shown with only its first letter capitalised, so "IVYSAUR"
                // or "ivysaur" becomes "Ivysaur".
                if (resultSpecies == null || resultSpecies.isBlank()) resultSpecies = "Unknown";
                String resultName = resultSpecies.isEmpty() ? "Unknown"
                        : Character.toUpperCase(resultSpecies.charAt(0))
                        + resultSpecies.substring(1).toLowerCase(Locale.ROOT);

                // Ask the client to confirm the evolution; nothing is consumed here.
                ServerPlayNetworking.send(player,
                        new SynchroEvoItemConfirmPayload(preName, resultName, itemEvo.getId()));
                // The stack is returned unchanged; SynchroEvolveHandler takes one matching item
                // when it later handles this evolution id.
                return class_1271.method_22427(stack);
            }
        }

        // ── 2. Max Ether / PP-restore items ───────────────────────────────────
        if (stack.method_7909() instanceof PokemonAndMoveSelectingItem moveItem) {
            // An item that cannot be used on this Pokemon is ignored without a message.
            if (!moveItem.canUseOnPokemon(stack, pokemon))
                return class_1271.method_22430(stack);

            // A null result means no eligible move is below full PP.
            Move target = findMostDepletedMove(pokemon, stack, moveItem);
            if (target == null) {
                player.method_7353(class_2561.method_43470("All moves are already at full PP.")
                        .method_27692(class_124.field_1080), true);
                return class_1271.method_22430(stack);
            }

            moveItem.applyToPokemon(player, stack, pokemon, target);
            // One item is removed after applyToPokemon, and the reduced stack is what
            // persistAndBroadcast puts back in the hand.
            stack.method_7934(1);
            persistAndBroadcast(player, pokemon, stack, hand);

            player.method_7353(class_2561.method_43470(
                    "Restored PP for " + target.getTemplate().getDisplayName().getString() + ".")
                    .method_27692(class_124.field_1075), true);
            return class_1271.method_22427(stack);
        }

        // ── 3. Rare Candy ──────────────────────────────────────────────────────
        if (stack.method_7909() instanceof CandyItem candyItem) {
            // Level 100 is treated as the cap, and the candy is kept.
            if (pokemon.getLevel() >= 100) {
                player.method_7353(class_2561.method_43470(
                        pokemon.getSpecies().getName() + " is already at level 100!")
                        .method_27692(class_124.field_1080), true);
                return class_1271.method_22430(stack);
            }

            int expAmount = candyItem.getCalculator().calculate(player, pokemon);
            // Zero or negative experience leaves the candy unconsumed and sends no message.
            if (expAmount <= 0) return class_1271.method_22430(stack);

            int levelBefore = pokemon.getLevel();
            pokemon.addExperience(CANDY_EXP_SOURCE, expAmount);
            int levelAfter = pokemon.getLevel();

            // +5 friendship per level gained, doubled while holding a Soothe Bell.
            if (levelAfter > levelBefore) {
                // Going from level 10 to 13 gives 5 × 3 = 15, or 30 with the bell.
                int friendshipGain = 5 * (levelAfter - levelBefore);
                if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player))) {
                    friendshipGain *= 2;
                }
                pokemon.incrementFriendship(friendshipGain, false);
            }
            if (levelAfter > levelBefore) {
                player.method_7353(class_2561.method_43470(
                        "✦ " + pokemon.getSpecies().getName()
                                + " grew to level " + levelAfter + "!")
                        .method_27692(class_124.field_1060), false);

                // Check for available evolutions now that we've levelled up
                List<SynchroEvolutionChecker.EvolutionOption> evos =
                        SynchroEvolutionChecker.getAvailableEvolutions(player, pokemon);
                // Option names are joined with " / ", so two options A and B read "A / B".
                if (!evos.isEmpty()) {
                    String names = evos.stream()
                            .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                            .reduce((a, b) -> a + " / " + b).orElse("?");
                    player.method_7353(class_2561.method_43470(
                            "✦ " + pokemon.getSpecies().getName()
                                    + " can evolve into " + names + "! Open your Synchro Menu.")
                            .method_27692(class_124.field_1065), true);
                }
            }

            // The candy is used up whenever the experience was positive, even if no level was
            // gained.
            stack.method_7934(1);
            persistAndBroadcast(player, pokemon, stack, hand);
            return class_1271.method_22427(stack);
        }

        // ── 4. Other Pokémon-selecting items ───────────────────────────────────
        if (stack.method_7909() instanceof PokemonSelectingItem selectingItem) {
            if (!selectingItem.canUseOnPokemon(stack, pokemon)) {
                return class_1271.method_22430(stack);
            }

            class_1271<class_1799> result = selectingItem.applyToPokemon(player, stack, pokemon);
            // Only results other than these two action kinds count as applied; the stack the item
            // returned is then written to the hand, and its result is passed back unchanged.
            if (result.method_5467() != class_1269.field_5814 &&
                result.method_5467() != class_1269.field_5811) {
                persistAndBroadcast(player, pokemon, result.method_5466(), hand);
                return result;
            }
            return class_1271.method_22430(stack);
        }

        return class_1271.method_22430(stack);
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static Move findMostDepletedMove(
            Pokemon pokemon, class_1799 stack, PokemonAndMoveSelectingItem moveItem) {
        List<Move> moves = pokemon.getMoveSet().getMoves();
        Move best = null;
        // Starting at 1.0 and comparing with a strict < means moves at full PP are never chosen
        // and ties keep the earlier move; for 5/10 (0.5) and 3/20 (0.15) the second is picked.
        float bestRatio = 1.0f;
        for (Move move : moves) {
            int max = move.getMaxPp();
            // A zero maximum is skipped, which also avoids dividing by zero in the ratio below.
            if (max <= 0) continue;
            if (!moveItem.canUseOnMove(stack, move)) continue;
            float ratio = (float) move.getCurrentPp() / max;
            if (ratio < bestRatio) { bestRatio = ratio; best = move; }
        }
        return best;
    }

    private static void persistAndBroadcast(
            class_3222 player, Pokemon pokemon, class_1799 newStack, class_1268 hand) {
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        // The current MORPH_DATA is read as the previous compound before it is overwritten on the
        // next line.
        SynchroMoveHandler.keepTransformKeys(player.getAttached(SynchroAttachments.MORPH_DATA), updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 teamData = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (teamData != null) {
            // Mirrors SynchroEvolveHandler: without an "active" key no slot is written, but the
            // team is still reattached.
            int activeSlot = teamData.method_10545("active") ? teamData.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(teamData, activeSlot, updated.method_10553());
            player.setAttached(SynchroAttachments.SAVED_TEAM, teamData);
        }

        // Replace held stack before broadcasting
        player.method_6122(hand, newStack);

        // Broadcasting comes last, after MORPH_DATA, the team slot and the held stack are all
        // updated.
        SynchroPackets.broadcastMorphData(player, updated);
    }
}
