package caltaro.synchro.mixin;

import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroHeldItemEffects;
import caltaro.synchro.SynchroXpConfig;
import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;

/**
 * Converts Minecraft XP gained while morphed into Pokemon experience.
 *
 * When the morphed player gains XP, the morphed Pokemon receives matching
 * Pokemon XP (scaled by the config ratio and held item multiplier).
 */
@Mixin(class_3222.class)
public class SynchroXpMixin {

    /**
     * One shared source instance tags all the Pokemon XP this mixin grants.
     */
    private static final SidemodExperienceSource EXP_SOURCE =
            new SidemodExperienceSource("cobblemon-synchro-machine");

    /**
     * A non-cancelling HEAD injection, so the vanilla XP is still added in full and the Pokemon XP
     * comes on top of it.
     */
    @Inject(
            method = "method_7255",
            at = @At("HEAD")
    )
    private void synchro$onXpGain(int amount, CallbackInfo ci) {
        // Zero and negative amounts are ignored.
        if (amount <= 0) return;
        class_3222 self = (class_3222) (Object) this;

        class_2487 morphData = self.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                self.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        // Already at level cap — no Pokemon XP to gain
        if (pokemon.getLevel() >= 100) return;

        // Record level BEFORE adding XP so we can detect level-up
        int levelBefore = pokemon.getLevel();

        // Scale MC XP to Pokemon XP using the configured ratio + item multiplier
        int pokemonExp = (int) (amount
                * SynchroXpConfig.getMcXpToPokemonExp()
                * SynchroHeldItemEffects.getXpMultiplier(self));

        // The int cast truncates pokemonExp. Example: 3 XP with ratio 1 and multiplier 1.5 gives
        // 4.5, so 4; any product below 1 gives 0.
        pokemon.addExperience(EXP_SOURCE, pokemonExp);

        // Level-up handling for the morphed player
        int levelAfter = pokemon.getLevel();
        if (levelAfter > levelBefore) {
            // Friendship is granted once per call, not once per level. Gaining three levels at
            // once still gives 5, or 10 with a Soothe Bell.
            int friendshipGain = 5;
            // Friendship +5 on level-up, doubled for Soothe Bell holders
            if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(self))) {
                friendshipGain *= 2;
            }
            pokemon.incrementFriendship(friendshipGain, false);

            // Level-up chat notification — tell the player what their morph
            // can evolve into at its current level.
            List<SynchroEvolutionChecker.EvolutionOption> evos =
                    SynchroEvolutionChecker.getAvailableEvolutions(self, pokemon);
            if (!evos.isEmpty()) {
                // The list is non-empty here, so the "?" fallback is never used. Two options print
                // as "A / B".
                String names = evos.stream()
                        .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                        .reduce((a, b) -> a + " / " + b).orElse("?");
                self.method_7353(class_2561.method_43470(
                        "✦ " + pokemon.getSpecies().getName() + " can evolve into " + names + "! Open your Synchro Menu."
                ).method_27692(class_124.field_1065), true);
            }
        }

        // Save back to MORPH_DATA
        class_2487 updated = pokemon.saveToNBT(
                self.method_37908().method_30349(), new class_2487());
        // The Pokemon is saved into a fresh compound that replaces the attachment rather than
        // editing the old one.
        SynchroMoveHandler.keepTransformKeys(morphData, updated);
        self.setAttached(SynchroAttachments.MORPH_DATA, updated);

        // Sync the updated morph back into the active SAVED_TEAM slot.
        class_2487 team = self.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            // A missing "active" key yields -1, so no slot is written, but the compound is
            // reattached either way.
            int activeSlot = team.method_10545("active")
                    ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            self.setAttached(SynchroAttachments.SAVED_TEAM, team);
        }

        // The broadcast comes last, so clients receive the saved state including any level and
        // friendship change.
        SynchroPackets.broadcastMorphData(self, updated);
    }
}
