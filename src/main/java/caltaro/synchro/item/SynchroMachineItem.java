/*
 * Handles the reusable item that binds a player to a Pokémon morph, doing all state changes on the
 * server. Using it on a Pokémon entity serialises that Pokémon and either stores it in the first
 * free team slot, makes that slot active and broadcasts the morph, or, when every slot is taken,
 * parks it as a pending morph and sends the team and the candidate to the client to choose a slot
 * to replace. Sneak-use clears the active morph, stat boosts, granted flight and speed modifiers
 * while keeping stored slots; plain use sends the stored team through the evolution checker.
 */
package caltaro.synchro.item;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveParticles;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

/**
 * The Synchro Machine — reusable item.
 *
 * <p>Shift-use: clears the current morph and deactivates the active slot.
 * <p>Use on a Pokémon: morph into it and save it to the team.
 * <p>Plain use: sends the saved team to the client.
 */
public class SynchroMachineItem extends class_1792 {

    public SynchroMachineItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 entity, class_1268 hand) {
        // Non-Pokémon targets fall through untouched, and the client side returns at once, so the
        // cast to class_3222 below only ever runs on the server.
        if (!(entity instanceof PokemonEntity pokemonEntity)) return class_1269.field_5811;
        if (player.method_37908().method_8608()) return class_1269.method_29236(true);

        class_3222 serverPlayer = (class_3222) player;
        Pokemon pokemon = pokemonEntity.getPokemon();
        // With requireOwnership on, only the player's own Pokémon can be synchronised with.
        if (SynchroConfig.get().requireOwnership
                && !serverPlayer.method_5667().equals(pokemon.getOwnerUUID())) {
            serverPlayer.method_7353(class_2561.method_43470("You can only synchronize with your own Pokémon."), true);
            return class_1269.field_5814;
        }

        // An empty or null serialisation aborts before any team state is touched.
        @SuppressWarnings("null")
        class_2487 morphData = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        if (morphData == null || morphData.method_33133()) return class_1269.field_5811;

        class_2487 team = SynchroTeamHandler.getOrInitTeam(serverPlayer);
        // A negative slot index means every slot is occupied and selects the pending-replacement
        // branch.
        int emptySlot = SynchroAttachments.firstEmptySlot(team);

        if (emptySlot >= 0) {
            // Free slot available — write directly and apply
            SynchroAttachments.setSlot(team, emptySlot, morphData.method_10553());
            // The new slot becomes the active one, and the edited team is attached again so the
            // attachment holds the updated compound.
            team.method_10569("active", emptySlot);
            serverPlayer.setAttached(SynchroAttachments.SAVED_TEAM, team);
            serverPlayer.setAttached(SynchroAttachments.MORPH_DATA, morphData.method_10553());
            SynchroPackets.broadcastMorphData(serverPlayer, morphData);
            SynchroMoveParticles.spawnMorphBurst(serverPlayer);
            // Slot indices are zero-based, so index 0 is shown to the player as slot 1.
            serverPlayer.method_7353(
                    class_2561.method_43470("Synchronized with " + pokemon.getSpecies().getName()
                            + " (slot " + (emptySlot + 1) + ")!"), false);
        } else {
            // All slots full — stash pending morph, show "choose to replace" UI
            serverPlayer.setAttached(SynchroAttachments.PENDING_MORPH, morphData.method_10553());
            // The candidate waits in PENDING_MORPH while the client gets the team and the
            // candidate, each passed through the aspect helpers, to choose which slot to
            // overwrite.
            ServerPlayNetworking.send(serverPlayer,
                    new SynchroChooseReplacePayload(
                            SynchroPackets.withTeamAspects(team.method_10553(), serverPlayer),
                            SynchroPackets.withAspects(morphData.method_10553(), serverPlayer)));
        }

        return class_1269.field_5812;
    }

    // Shift + use → deactivate the active slot (other slots intact); plain use → send the saved team
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Sneaking is checked first, so a sneaking player never reaches the team-sending path.
        if (player.method_5715()) {
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                // Clear active slot — other slots preserved
                class_2487 team = SynchroTeamHandler.getOrInitTeam(serverPlayer);
                // The value -1 marks no active slot; the slot contents themselves stay as they
                // are.
                team.method_10569("active", -1);
                serverPlayer.setAttached(SynchroAttachments.SAVED_TEAM, team);
                serverPlayer.removeAttached(SynchroAttachments.MORPH_DATA);
                serverPlayer.removeAttached(SynchroAttachments.STAT_BOOSTS);
                // Flight is only taken back, and the abilities resent, for players outside
                // creative and spectator, whose own flight must stay.
                if (serverPlayer.method_31549().field_7478
                        && !serverPlayer.method_7337()
                        && !serverPlayer.method_7325()) {
                    serverPlayer.method_31549().field_7478 = false;
                    serverPlayer.method_31549().field_7479 = false;
                    serverPlayer.method_7355();
                }
                SynchroPassiveEffects.clearSpeedModifiers(serverPlayer);
                serverPlayer.method_7353(class_2561.method_43470("Synchro connection severed."), false);
                // An empty compound is broadcast as the demorph signal, matching the HUD check
                // that skips empty morph data.
                SynchroPackets.broadcastMorphData(serverPlayer, new class_2487());
                SynchroMoveParticles.spawnDemorphBurst(serverPlayer);
            }
            // Machine is reusable — not consumed
            return class_1271.method_22427(stack);
        }

        // Plain use → send the saved team to the client
        if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
            // The same team lookup as the other paths feeds the evolution checker, which sends it
            // to this player.
            class_2487 team = SynchroTeamHandler.getOrInitTeam(serverPlayer);
            SynchroEvolutionChecker.sendTeamWithEvolutions(serverPlayer, team);
        }
        return class_1271.method_22427(stack);
    }
}
