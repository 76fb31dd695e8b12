/*
 * Reacts when a morphed player hits a wild Pokémon: a fatal hit gives the player's morph Pokémon
 * experience, and a non-fatal hit makes the target run away. The experience path goes through
 * computeExp and addExperience. If a level is gained, onLevelUp runs first, and
 * persistAndBroadcast then writes the morph back to MORPH_DATA and the active SAVED_TEAM slot and
 * sends it out.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;

public class SynchroWildPokemonEffects {

    private static final SidemodExperienceSource EXP_SOURCE =
            new SidemodExperienceSource("cobblemon-synchro-machine");

    /**
     * Applies the effects of a morphed player hitting a wild Pokémon.
     *
     * @param isFatal {@code true} if the hit kills the wild Pokémon; {@code false} otherwise.
     */
    public static void onHitWildPokemon(class_3222 player, Pokemon morph, PokemonEntity pe, boolean isFatal) {
        // A non-null owner UUID marks an owned Pokémon, and the method returns before either
        // config flag is read.
        if (pe.getPokemon().getOwnerUUID() != null) return; // owned Pokémon are not affected
        if (isFatal) {
            if (SynchroConfig.get().enableWildPokemonXp) {
                awardWildKillXp(player, morph, pe.getPokemon());
            }
        } else {
            if (SynchroConfig.get().enableWildPokemonReaction) {
                triggerFlee(pe, player);
            }
        }
    }

    private static void awardWildKillXp(class_3222 player, Pokemon morph, Pokemon foe) {
        if (morph.getLevel() >= 100) return;

        int baseExp  = foe.getForm().getBaseExperienceYield();
        int foeLevel = foe.getLevel();
        if (baseExp <= 0) return;

        int exp = computeExp(baseExp, foeLevel, morph.getLevel());
        // Small results floor to zero, and then nothing is added or saved. For example, base 50,
        // foe level 1 and morph level 99 give 10 × (12/110)^2.5 ≈ 0.04.
        if (exp <= 0) return;

        // Levels are compared around addExperience, so onLevelUp runs once even when several
        // levels are gained, and it runs before the save so the friendship gain is stored.
        int before = morph.getLevel();
        morph.addExperience(EXP_SOURCE, exp);
        int after = morph.getLevel();

        if (after > before) onLevelUp(player, morph);
        persistAndBroadcast(player, morph);
    }

    private static void triggerFlee(PokemonEntity pe, class_3222 attacker) {
        // Compute direction away from attacker
        class_243 toAttacker = attacker.method_19538().method_1020(pe.method_19538());
        double len = Math.sqrt(toAttacker.field_1352 * toAttacker.field_1352 + toAttacker.field_1350 * toAttacker.field_1350);
        if (len < 0.001) return; // attacker on top of pokemon — skip
        // This is the unit vector from the attacker to the Pokémon on the ground plane. An
        // attacker 3 east and 4 south gives len 5, dx -0.6 and dz -0.8, an impulse of (-0.36, 0.2,
        // -0.48) and a target 12 blocks west and 16 north.
        double dx = -toAttacker.field_1352 / len;
        double dz = -toAttacker.field_1350 / len;

        // Small knockback impulse so mobs with physics respond immediately
        pe.method_5762(dx * 0.6, 0.2, dz * 0.6);

        // Pathfind away at 1.5 speed, target 20 blocks out
        pe.getNavigation().method_6337(
                pe.method_23317() + dx * 20,
                pe.method_23318(),
                pe.method_23321() + dz * 20,
                1.5
        );
    }

    // ── EXP formula (scaled variant, no trainer bonus) ──────────────

    public static int computeExp(int baseExp, int foeLevel, int morphLevel) {
        // Base 64 against a level 10 foe gives raw 128. A level 10 morph makes the term
        // 30^2.5/30^2.5 = 1, so 128 EXP at multiplier 1.0. A level 50 morph makes the term
        // (30/70)^2.5 ≈ 0.12, giving 15.
        double raw  = ((double) baseExp * foeLevel) / 5.0;
        double term = Math.pow(2.0 * foeLevel + 10.0, 2.5) / Math.pow(foeLevel + morphLevel + 10.0, 2.5);
        return (int) Math.floor(raw * term * SynchroXpConfig.getBattleExpMultiplier());
    }

    // ── Shared helpers ──

    private static void onLevelUp(class_3222 player, Pokemon morph) {
        int friendshipGain = 5;
        // Any other off-hand item, or none, leaves the gain at 5.
        if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player))) {
            friendshipGain *= 2;
        }
        morph.incrementFriendship(friendshipGain, false);

        List<SynchroEvolutionChecker.EvolutionOption> evos = SynchroEvolutionChecker.getAvailableEvolutions(player, morph);
        if (!evos.isEmpty()) {
            String names = evos.stream()
                    .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                    .reduce((a, b) -> a + " / " + b).orElse("?");
            // The true flag shows the text in the action bar rather than in chat.
            player.method_7353(
                    class_2561.method_43470("✦ " + morph.getSpecies().getName() + " can evolve into " + names
                                    + "! Open your Synchro Menu.")
                            .method_27692(class_124.field_1065), true);
        }
    }

    private static void persistAndBroadcast(class_3222 player, Pokemon morph) {
        // keepTransformKeys receives the previous MORPH_DATA tag and the fresh one before the
        // fresh one replaces it.
        class_2487 updated = morph.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroMoveHandler.keepTransformKeys(player.getAttached(SynchroAttachments.MORPH_DATA), updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            // A team with no "active" key yields -1, so no slot is changed, but the team is still
            // attached again.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            // The team slot receives a copy, so it and MORPH_DATA never share one mutable tag.
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);
    }
}
