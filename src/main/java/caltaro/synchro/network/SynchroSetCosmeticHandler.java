package caltaro.synchro.network;

import com.cobblemon.mod.common.CobblemonCosmeticItems;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Handles SynchroSetCosmeticPayload.
 *
 * Reads the item currently held in the player's main hand to determine which
 * cosmetic to equip or remove from their active morphed Pokemon.
 *
 * Validates against Cobblemon's own CosmeticItemDefinition registry
 * via CobblemonCosmeticItems.findValidCosmeticForPokemonAndItem() so no item
 * names or IDs are hardcoded here.
 *
 * Equip:  main hand item is a valid cosmetic for the active Pokemon
 *         → sets it, returns previous item to inventory if any.
 * Remove: main hand is empty → clears the current cosmetic, returns it to
 *         inventory.
 */
public class SynchroSetCosmeticHandler {

    /**
     * Packets arrive off the server thread, so the work is queued onto the server before it
     * touches attachments or the inventory.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroSetCosmeticPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(context.player())
                )
        );
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Null or empty morph data means the player is not morphed. The same test is used in every
        // handler here.
        if (morphData == null || morphData.method_33133()) {
            player.method_7353(class_2561.method_43470("You must be morphed to change cosmetics."), true);
            return;
        }

        // The Pokemon is rebuilt from the stored NBT on each press. Edits to it persist only once
        // saveAndBroadcast writes a fresh snapshot back.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(),
                morphData
        );
        if (pokemon == null) return;

        class_1799 heldItem = player.method_6047();

        // An empty main hand means remove. Any other stack is tried as a cosmetic, and invalid
        // ones are reported.
        if (heldItem.method_7960()) {
            removeCosmetic(player, pokemon, morphData);
        } else {
            equipCosmetic(player, pokemon, morphData, heldItem);
        }
    }

    private static void removeCosmetic(class_3222 player, Pokemon pokemon, class_2487 morphData) {
        class_1799 current = pokemon.getCosmeticItem();
        if (current.method_7960()) {
            player.method_7353(class_2561.method_43470(pokemon.getSpecies().getName() + " has no cosmetic equipped."), true);
            return;
        }

        // The cosmetic slot is cleared before the stack goes back to the player, so the item is
        // never in both places.
        pokemon.setCosmeticItem(class_1799.field_8037);
        // Inserting into the inventory empties the stack, so read its name first
        String removedName = current.method_7964().getString();
        player.method_31548().method_7398(current);

        player.method_7353(class_2561.method_43470("Removed " + removedName
            + " from " + pokemon.getSpecies().getName() + "."), true);

        saveAndBroadcast(player, pokemon, morphData);
    }

    private static void equipCosmetic(class_3222 player, Pokemon pokemon,
                                      class_2487 morphData, class_1799 heldItem) {
        CosmeticItemDefinition definition =
            CobblemonCosmeticItems.findValidCosmeticForPokemonAndItem(
                player.method_37908().method_30349(),
                pokemon,
                heldItem
            );

        if (definition == null) {
            player.method_7353(class_2561.method_43470(heldItem.method_7964().getString()
                + " is not a valid cosmetic for "
                + pokemon.getSpecies().getName() + "."), true);
            return;
        }

        // Return any existing cosmetic to player inventory before replacing it
        class_1799 old = pokemon.getCosmeticItem();
        // With nothing equipped, nothing is inserted. A previous cosmetic goes to the inventory
        // before the new one replaces it.
        if (!old.method_7960()) {
            player.method_31548().method_7398(old);
        }

        // One item is split off as the cosmetic and the held stack drops by one. A stack of 3
        // leaves 2 in hand.
        class_1799 cosmeticStack = heldItem.method_46651(1);
        pokemon.setCosmeticItem(cosmeticStack);
        heldItem.method_7934(1);

        player.method_7353(class_2561.method_43470("Equipped " + cosmeticStack.method_7964().getString()
            + " on " + pokemon.getSpecies().getName() + "!"), true);

        saveAndBroadcast(player, pokemon, morphData);
    }

    /**
     * Persists the updated Pokemon NBT to MORPH_DATA and the active team slot,
     * then broadcasts the new morph data.
     *
     * The fresh snapshot from pokemon.saveToNBT() does not carry synchro-internal
     * bookkeeping keys (synchro_transform_target, synchro_pre_transform_morph),
     * so they are copied over from the original morphData.
     */
    private static void saveAndBroadcast(class_3222 player, Pokemon pokemon,
                                          class_2487 originalMorphData) {
        class_2487 updated = pokemon.saveToNBT(
                player.method_37908().method_30349(),
                new class_2487()
        );

        SynchroMoveHandler.keepTransformKeys(originalMorphData, updated);

        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            // A missing "active" key counts as -1. Then only MORPH_DATA changes and no team slot
            // is written, though the team is still re-attached.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);
        }
        // Broadcast comes last, after both attachments hold the new snapshot.
        SynchroPackets.broadcastMorphData(player, updated);
    }
}
