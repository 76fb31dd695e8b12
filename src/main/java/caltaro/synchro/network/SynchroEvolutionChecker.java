package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.api.pokemon.requirement.OwnerQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_6885;

import caltaro.synchro.SynchroAttachments;

// Determines which evolutions are available to a player's active Pokémon.
//
// Each requirement is checked as the first of these kinds that it matches:
//   1. EntityQueryRequirement — checked against the live player.
//   2. OwnerQueryRequirement — checked against the live player as owner.
//   3. HeldItemRequirement — satisfied by a matching item anywhere in the player's inventory.
//   4. Everything else — generic req.check(pokemon).
public class SynchroEvolutionChecker {

    public static final String PENDING_EVOS_KEY = "pendingEvolutions";

    public record EvolutionOption(
            String id,             // Cobblemon Evolution.getId()
            String resultName,     // capitalized for display
            boolean needsItem,     // true if ItemInteractionEvolution OR TradeEvolution with a held item
            String itemName        // display name of the required item (empty when needsItem is false)
    ) {}

    /**
     * Keeps evolutions whose requirements all pass for this player, in getEvolutions() order.
     * Item-interaction evolutions also need a matching inventory item. Those, plus trade
     * evolutions with a HeldItemRequirement, come back flagged needsItem.
     */
    public static List<EvolutionOption> getAvailableEvolutions(class_3222 player, Pokemon pokemon) {
        List<EvolutionOption> options = new ArrayList<>();
        for (Evolution evolution : pokemon.getEvolutions()) {
            if (!testWithPlayer(evolution, pokemon, player)) continue;

            boolean needsItem = false;
            String itemName = "";
            if (evolution instanceof ItemInteractionEvolution itemEvo) {
                class_2073 predicate = itemEvo.getRequiredContext();
                if (!playerHasMatchingItem(player, predicate)) continue;
                needsItem = true;
                itemName = getPredicateDisplayName(predicate);
            } else if (evolution instanceof TradeEvolution) {
                // Trade evolutions with a held-item requirement are flagged as needing the first such item.
                for (var req : evolution.getRequirements()) {
                    // The !needsItem test keeps the first held-item requirement's name and ignores
                    // later ones.
                    if (req instanceof HeldItemRequirement heldReq && !needsItem) {
                        needsItem = true;
                        itemName = getPredicateDisplayName(heldReq.getItemCondition());
                    }
                }
            }

            String resultSpecies = evolution.getResult().getSpecies();
            // A null or blank species becomes "Unknown", so resultName is never empty.
            if (resultSpecies == null || resultSpecies.isBlank()) resultSpecies = "Unknown";
            options.add(new EvolutionOption(evolution.getId(), capitalize(resultSpecies), needsItem, itemName));
        }
        return options;
    }

    // Embeds a PENDING_EVOS_KEY list in the given teamNbt based on the player's active slot.
    public static void injectEvolutions(class_3222 player, class_2487 teamNbt) {
        // A missing "active" key maps to -1. Any negative slot returns early, leaving teamNbt and
        // any existing PENDING_EVOS_KEY untouched.
        int activeSlot = teamNbt.method_10545("active") ? teamNbt.method_10550("active") : -1;
        if (activeSlot < 0) return;

        class_2487 slotNbt = SynchroAttachments.getSlot(teamNbt, activeSlot);
        if (slotNbt == null) return;

        // Rebuilds the Pokémon from the slot compound using the world's registries. A null result
        // leaves teamNbt unchanged.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
        if (pokemon == null) return;

        injectEvolutions(player, pokemon, teamNbt);
    }

    /**
     * Always overwrites PENDING_EVOS_KEY, writing an empty list when nothing is available. The
     * four keys per entry match what SynchroEvolutionStatePayload encodes.
     */
    public static void injectEvolutions(class_3222 player, Pokemon pokemon, class_2487 teamNbt) {
        List<EvolutionOption> evos = getAvailableEvolutions(player, pokemon);

        class_2499 list = new class_2499();
        for (EvolutionOption evo : evos) {
            class_2487 entry = new class_2487();
            entry.method_10582("id", evo.id());
            entry.method_10582("resultName", evo.resultName());
            entry.method_10556("needsItem", evo.needsItem());
            entry.method_10582("itemName", evo.itemName());
            list.add(entry);
        }
        teamNbt.method_10566(PENDING_EVOS_KEY, list);
    }

    // Sends a copy of the team, with its available evolutions and aspects, to the player.
    public static void sendTeamWithEvolutions(class_3222 player, class_2487 team) {
        // Works on a copy so the caller's team compound never gains the evolution list.
        class_2487 copy = team.method_10553();
        injectEvolutions(player, copy);
        class_2487 enriched = SynchroPackets.withTeamAspects(copy, player);
        ServerPlayNetworking.send(player, new SynchroTeamPayload(enriched));
    }

    // Tests all requirements of an evolution against the pokemon + player context.
    public static boolean testWithPlayer(Evolution evolution, Pokemon pokemon, class_3222 player) {
        // Every requirement must pass and the first failure returns false. An evolution with no
        // requirements passes.
        for (var req : evolution.getRequirements()) {
            if (req instanceof EntityQueryRequirement entityReq) {
                if (!entityReq.check(pokemon, player)) return false;
            } else if (req instanceof OwnerQueryRequirement ownerReq) {
                if (!ownerReq.checkPlayer(pokemon, player)) return false;
            } else if (req instanceof HeldItemRequirement heldReq) {
                // Look for the required item in the player's inventory.
                if (!playerHasMatchingItem(player, heldReq.getItemCondition())) return false;
            } else {
                if (!req.check(pokemon)) return false;
            }
        }
        return true;
    }

    /**
     * Scans field_7547, then field_7544, skipping stacks that report method_7960. The first match
     * returns true.
     */
    private static boolean playerHasMatchingItem(class_3222 player, class_2073 predicate) {
        for (class_1799 stack : player.method_31548().field_7547) {
            if (!stack.method_7960() && predicate.method_8970(stack)) return true;
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            if (!stack.method_7960() && predicate.method_8970(stack)) return true;
        }
        return false;
    }

    private static String getPredicateDisplayName(class_2073 predicate) {
        // Names the item from the first entry of the predicate's item list. With no list or an
        // empty one, it falls back to "item".
        Optional<class_6885<class_1792>> items = predicate.comp_1784();
        if (items.isPresent()) {
            Iterator<class_6880<class_1792>> iter = items.get().iterator();
            if (iter.hasNext()) {
                return iter.next().comp_349().method_7848().getString();
            }
        }
        return "item";
    }

    /**
     * First character upper-cased, the rest lower-cased in Locale.ROOT, e.g. "bULBASAUR" →
     * "Bulbasaur". An empty string is returned as is.
     */
    private static String capitalize(String s) {
        if (s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(Locale.ROOT);
    }
}
