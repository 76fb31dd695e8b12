/*
 * Gives experience to morphed players whenever a Pokémon faints in a Cobblemon battle. register
 * hooks onBattleFainted to the faint event. For each player on every actor whose side differs from
 * the fainted Pokémon's side, the handler loads the morph from the MORPH_DATA attachment, adds
 * computeExp's result, runs the level-up effects and writes the morph back to MORPH_DATA and the
 * active team slot. findServer supplies the server needed to look up players, and with no server
 * nothing is awarded.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;

public class SynchroXpBattleListener {

    private static final SidemodExperienceSource EXP_SOURCE =
            new SidemodExperienceSource("cobblemon-synchro-machine");

    public static void register() {
        // register must run before battles start, or faints go unnoticed.
        CobblemonEvents.BATTLE_FAINTED.subscribe(SynchroXpBattleListener::onBattleFainted);
    }

    private static void onBattleFainted(BattleFaintedEvent event) {
        BattlePokemon killed = event.getKilled();
        if (killed == null) return;

        // The original Pokémon supplies the base yield and level, and a zero or negative yield
        // ends the handler before any server lookup.
        Pokemon killedPokemon = killed.getOriginalPokemon();
        int baseExp  = killedPokemon.getForm().getBaseExperienceYield();
        int foeLevel = killedPokemon.getLevel();
        if (baseExp <= 0) return;

        MinecraftServer server = findServer(event);
        if (server == null) return;

        BattleActor killedActor = killed.getActor();

        // Award EXP to each opposing actor's players.
        event.getBattle().getActors().forEach(actor -> {
            // Sides are compared by reference, so allies of the fainted Pokémon, including its own
            // actor, get nothing.
            if (actor.getSide() == killedActor.getSide()) return;

            for (UUID playerUuid : actor.getPlayerUUIDs()) {
                // Players who are no longer online resolve to null and are skipped.
                class_3222 player = server.method_3760().method_14602(playerUuid);
                if (player == null) continue;

                class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
                // A missing or empty MORPH_DATA tag means the player is not morphed.
                if (morphData == null || morphData.method_33133()) continue;

                Pokemon morph = Pokemon.Companion.loadFromNBT(
                        player.method_37908().method_30349(), morphData);
                // The morph is rebuilt from NBT for each player, so every eligible player receives
                // the full amount rather than a share.
                if (morph == null || morph.getLevel() >= 100) continue;

                int exp = computeExp(baseExp, foeLevel, morph.getLevel());
                if (exp <= 0) continue;

                int before = morph.getLevel();
                morph.addExperience(EXP_SOURCE, exp);
                int after = morph.getLevel();

                if (after > before) onLevelUp(player, morph);

                // Persist updated morph state
                class_2487 updated = morph.saveToNBT(player.method_37908().method_30349(), new class_2487());
                // keepTransformKeys receives the tag read at the top of the loop, which is the
                // state before this award.
                SynchroMoveHandler.keepTransformKeys(morphData, updated);
                player.setAttached(SynchroAttachments.MORPH_DATA, updated);

                class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
                if (team != null) {
                    int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
                    // The copy keeps the team slot independent of the tag stored in MORPH_DATA.
                    if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
                    player.setAttached(SynchroAttachments.SAVED_TEAM, team);
                }

                // The broadcast comes last, after both attachments hold the new state.
                SynchroPackets.broadcastMorphData(player, updated);
            }
        });
    }

    // ── EXP formula ──────────────────────────

    /**
     * Scaled EXP formula for a fainted foe.
     *
     * <pre>
     *   exp = floor([a × L_faint / 5] × [(2L_faint+10)^2.5 / (L_faint + L_earner + 10)^2.5] × multiplier)
     * </pre>
     *
     * No trainer bonus is applied.
     */
    private static int computeExp(int baseExp, int foeLevel, int morphLevel) {
        // Against a level 20 foe with base 100, raw is 400. A level 20 earner gives a term of
        // (50/50)^2.5 = 1, so 400 EXP. A level 80 earner gives a term of (50/110)^2.5 ≈ 0.139, so
        // about 55.
        double raw  = ((double) baseExp * foeLevel) / 5.0;
        double term = Math.pow(2.0 * foeLevel + 10.0, 2.5)
                   / Math.pow(foeLevel + morphLevel + 10.0, 2.5);
        // The multiplier is read on every call, so it follows whatever SynchroXpConfig.load last
        // set.
        double multiplier = SynchroXpConfig.getBattleExpMultiplier();
        return (int) Math.floor(raw * term * multiplier);
    }

    // ── Level-up side effects ─────────────────────────────────────────────────

    private static void onLevelUp(class_3222 player, Pokemon morph) {
        // Friendship gain (+5, or +10 if Soothe Bell is held)
        int friendshipGain = 5;
        // Doubles the gain to 10. Any other off-hand item, or none, leaves it at 5.
        if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player))) {
            friendshipGain *= 2;
        }
        // Friendship rises once per faint that raises the level, however many levels were crossed.
        morph.incrementFriendship(friendshipGain, false);

        // Notify if evolution is now available
        List<SynchroEvolutionChecker.EvolutionOption> evos = SynchroEvolutionChecker.getAvailableEvolutions(player, morph);
        // With two evolutions the names appear as "A / B" in one message.
        if (!evos.isEmpty()) {
            String names = evos.stream()
                    .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                    .reduce((a, b) -> a + " / " + b)
                    .orElse("?");
            player.method_7353(
                    class_2561.method_43470("✦ " + morph.getSpecies().getName() + " can evolve into " + names
                                    + "! Open your Synchro Menu.")
                            .method_27692(class_124.field_1065),
                    true);
        }
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    private static MinecraftServer findServer(BattleFaintedEvent event) {
        // Walk battle → actors → pokemon to find a live entity, then grab its server.
        PokemonEntity killedEntity = event.getKilled().getEntity();
        // The fainted Pokémon's own entity is tried first. Otherwise any battle participant with a
        // live entity supplies the server.
        if (killedEntity != null && killedEntity.method_5682() != null)
            return killedEntity.method_5682();
        for (var actor : event.getBattle().getActors()) {
            for (BattlePokemon bp : actor.getPokemonList()) {
                PokemonEntity entity = bp.getEntity();
                if (entity != null && entity.method_5682() != null)
                    return entity.method_5682();
            }
        }
        // This is reached when no battler has a spawned entity with a server, and the caller then
        // awards nothing.
        return null;
    }
}
