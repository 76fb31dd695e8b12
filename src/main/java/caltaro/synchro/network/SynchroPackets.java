package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Sends morph data to clients. An empty compound tells clients to drop the player's morph.
 */
public class SynchroPackets {

    /** Sends the player's morph to every player in the same world, the player included. */
    public static void broadcastMorphData(class_3222 player, class_2487 data) {
        SynchroMorphPayload payload = new SynchroMorphPayload(player.method_5628(), data);
        for (class_3222 recipient : player.method_51469().method_18456()) {
            ServerPlayNetworking.send(recipient, payload);
        }
    }

    /** Sends one player's morph to one recipient. */
    public static void sendMorphDataTo(class_3222 recipient, class_3222 morphed, class_2487 data) {
        ServerPlayNetworking.send(recipient, new SynchroMorphPayload(morphed.method_5628(), data));
    }

    /**
     * Adds the aspects of the Pokémon stored in the compound under "SynchroAspects", so the client
     * can draw the right form. A compound that does not load is returned unchanged.
     */
    public static class_2487 withAspects(class_2487 pokemonNbt, class_3222 player) {
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), pokemonNbt);
        if (pokemon == null) return pokemonNbt;
        class_2499 aspects = new class_2499();
        for (String aspect : pokemon.getAspects()) aspects.add(class_2519.method_23256(aspect));
        pokemonNbt.method_10566("SynchroAspects", aspects);
        return pokemonNbt;
    }

    /** Adds the aspects to every filled team slot. */
    public static class_2487 withTeamAspects(class_2487 team, class_3222 player) {
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            class_2487 slot = SynchroAttachments.getSlot(team, i);
            if (slot != null) withAspects(slot, player);
        }
        return team;
    }
}
