package caltaro.synchro.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import caltaro.synchro.SynchroAbilityEffects;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroSpeciesEffects;
import caltaro.synchro.SynchroWildPokemonEffects;

/**
 * Mixes into {@link class_1309} (LivingEntity) to:
 *  1. Return transformed Pokemon's hitbox dimensions when a player is morphed.
 *  2. Grant immunity to Fire/Ice damage when morphed as Fire/Ice type Pokemon.
 *  3. Dispatch on-hit ability and species effects.
 *  4. Scale incoming Pokemon damage by level ratio.
 */
@Mixin(class_1309.class)
public class SynchroPlayerMixin {

    // ThreadLocal guard: prevents infinite recursion when scaled incoming damage
    // is re-dispatched to the player via method_5643().
    private static final ThreadLocal<Boolean> SCALING_INCOMING_DAMAGE =
            ThreadLocal.withInitial(() -> false);

    /**
     * Runs for every living entity; the instanceof check limits it to players. The morph is
     * rebuilt from NBT on every call.
     */
    @Inject(
        method = "method_18377",   // Yarn: getDimensions(EntityPose)  Mojang: getDimensions(Pose)
        at = @At("HEAD"),
        cancellable = true
    )
    private void synchro$getDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        if (!((Object) this instanceof class_1657 self)) return;
        class_2487 morphData = self.getAttached(SynchroAttachments.MORPH_DATA);
        // A missing or empty morph compound leaves the vanilla dimensions in place.
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                self.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        Species species = pokemon.getSpecies();
        class_4048 base = species.getHitbox();
        float scale = species.getBaseScale();
        float width = base.comp_2185() * scale;
        float height = base.comp_2186() * scale;
        width = Math.max(0.4f, Math.min(6.0f, width));
        // The clamped height is what resolveEyeHeight scales. Example: hitbox height 2.0 at scale
        // 1.5 gives 3.0; a product of 10.0 becomes 6.0, and anything under 0.4 becomes 0.4.
        height = Math.max(0.4f, Math.min(6.0f, height));
        float eyeHeight = resolveEyeHeight(species, pose, height);

        cir.setReturnValue(class_4048.method_18385(width, height).method_55685(eyeHeight));
    }

    /**
     * Species eye heights are treated as fractions of the hitbox height. Example: a ratio of 0.5
     * with height 3.0 gives 1.5; with no ratio set, 3.0 * 0.85 = 2.55.
     */
    private static float resolveEyeHeight(Species species, class_4050 pose, float hitboxHeight) {
        Float specific = switch (pose) {
            // These two poses use the species swimming ratio; every other pose uses the standing
            // ratio.
            case field_18079, field_18077 -> species.getSwimmingEyeHeight();
            default -> species.getStandingEyeHeight();
        };
        if (specific != null) return specific * hitboxHeight;
        return hitboxHeight * 0.85f;
    }

    /**
     * Setting the return value to false here cancels the damage outright. Type names are compared
     * case-insensitively, and a dual type can set both flags.
     */
    @Inject(
        method = "method_5643",
        at = @At("HEAD"),
        cancellable = true
    )
    private void synchro$checkTypeImmunity(class_1282 source, float amount,
                                              CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof class_1657 self)) return;
        class_2487 morphData = self.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                self.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        boolean isFireType = false;
        boolean isIceType = false;
        for (ElementalType type : pokemon.getTypes()) {
            String name = type.getName();
            if (name.equalsIgnoreCase("fire")) isFireType = true;
            if (name.equalsIgnoreCase("ice"))  isIceType  = true;
        }

        // Fire-type immunity: cancel all fire damage sources
        if (isFireType && (
                source.method_49708(class_8111.field_42335) ||
                source.method_49708(class_8111.field_42337) ||
                source.method_49708(class_8111.field_42338))) {
            // Returning early also skips the on-hit effects below, so an immune hit never triggers
            // them.
            cir.setReturnValue(false);
            return;
        }

        // Ice-type immunity: cancel freezing damage
        if (isIceType && source.method_49708(class_8111.field_42354)) {
            cir.setReturnValue(false);
            return;
        }

        // onHitReceived ability and species effects: fire for any positive damage
        // from a living attacker.
        if (self instanceof class_3222 sp && amount > 0 && !SCALING_INCOMING_DAMAGE.get()
                && source.method_5529() instanceof class_1309 attacker) {
            // Runs only for a server player taking a positive amount from a damage source whose
            // entity is living, and once per hit: not again in a re-dispatched scaled call.
            SynchroAbilityEffects.onHitReceived(sp, pokemon, attacker, amount);
            SynchroSpeciesEffects.onHitReceived(sp, pokemon, attacker, amount);
        }
    }

    /**
     * After a morphed player successfully deals damage to a living entity,
     * apply the morph's on-hit ability effects.
     */
    @Inject(method = "method_5643", at = @At("RETURN"))
    private void synchro$abilityOnHitDealt(class_1282 source, float amount,
                                            CallbackInfoReturnable<Boolean> cir) {
        // Fires at every return of the damage method but acts only when that call returned true.
        if (!Boolean.TRUE.equals(cir.getReturnValue())) return;
        if (!(((Object) this) instanceof class_1309 target)) return;
        // The morph checked here is the attacker's, not the target's. The target can be any living
        // entity, players included.
        if (!(source.method_5529() instanceof class_3222 attacker)) return;
        class_2487 morphData = attacker.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                attacker.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        SynchroAbilityEffects.onHitDealt(attacker, pokemon, target, amount);
    }

    /**
     * After a morphed player successfully hits a PokemonEntity, dispatch
     * the wild-Pokemon on-hit effects, passing whether the hit killed it.
     */
    @Inject(method = "method_5643", at = @At("RETURN"))
    private void synchro$wildPokemonEffects(class_1282 source, float amount,
                                            CallbackInfoReturnable<Boolean> cir) {
        if (!Boolean.TRUE.equals(cir.getReturnValue())) return;
        if (!(((Object) this) instanceof PokemonEntity pe)) return;
        if (!(source.method_5529() instanceof class_3222 attacker)) return;
        class_2487 morphData = attacker.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon morph = Pokemon.Companion.loadFromNBT(
                attacker.method_37908().method_30349(), morphData);
        if (morph == null) return;

        // Evaluated at RETURN, after the damage has been applied, so it reflects the outcome of
        // this hit.
        boolean killed = !pe.method_5805();
        SynchroWildPokemonEffects.onHitWildPokemon(attacker, morph, pe, killed);
    }

    /**
     * Scale incoming Pokemon damage by attacker-vs-defender level ratio.
     * Clamped to [incomingDamageScaleMin, incomingDamageScaleMax].
     * Skipped when within 5% of 1.0. ThreadLocal guard prevents double-scaling
     * via re-dispatch to the player.
     */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void synchro$scaleIncomingDamage(class_1282 source, float amount,
                                              CallbackInfoReturnable<Boolean> cir) {
        // Set only during the nested call below, so the re-dispatched damage goes through unscaled
        // instead of recursing.
        if (SCALING_INCOMING_DAMAGE.get()) return;
        if (!SynchroConfig.get().enableIncomingDamageScaling) return;

        // Only morphed server players hit through a Pokemon entity source are scaled.
        if (!((Object) this instanceof class_3222 sp)) return;
        if (!(source.method_5529() instanceof PokemonEntity pe)) return;

        class_2487 morphData = sp.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon morph = Pokemon.Companion.loadFromNBT(sp.method_37908().method_30349(), morphData);
        if (morph == null) return;
        int attackerLevel = pe.getPokemon().getLevel();
        int morphLevel = morph.getLevel();
        // Guards the division, since a morph level of zero would make the ratio infinite or NaN.
        if (morphLevel <= 0) return;

        // The ratio is attacker level over morph level, then clamped. Example: level 30 hitting
        // level 20 gives 1.5; level 10 hitting level 40 gives 0.25, raised to the configured
        // minimum if that is higher. If the minimum exceeds the maximum, the minimum wins.
        float scaleFactor = Math.max(SynchroConfig.get().incomingDamageScaleMin,
                Math.min(SynchroConfig.get().incomingDamageScaleMax,
                        (float) attackerLevel / morphLevel));
        // A clamped ratio within 0.05 of 1.0 lets the original call proceed unchanged.
        if (Math.abs(scaleFactor - 1.0f) < 0.05f) return;

        float scaledAmount = amount * scaleFactor;
        SCALING_INCOMING_DAMAGE.set(true);
        try {
            // The nested call runs every injector on this method again with scaledAmount, so the
            // type immunity sees the scaled value; the on-hit effects already ran in the outer
            // call. The outer call is cancelled and returns the nested result.
            cir.setReturnValue(sp.method_5643(source, scaledAmount));
        } finally {
            // Reset in finally so an exception in the nested call cannot leave scaling switched
            // off for this thread.
            SCALING_INCOMING_DAMAGE.set(false);
        }
    }
}
