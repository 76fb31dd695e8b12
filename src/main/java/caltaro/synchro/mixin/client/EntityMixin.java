/*
 * Redirects state queries on each class_1297 instance to a linked class_1657 when one is set, and
 * replaces the standing eye height of morphed players. A caller links an instance through the
 * SynchroPuppet setter. While a player is linked, six HEAD injections cancel the original methods
 * and return values taken from that player; with no link they leave those methods untouched. The
 * eye-height injection runs at RETURN regardless of any link and reads morph NBT attached to the
 * player.
 */
package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.api.SynchroPuppet;

/**
 * Client-only mixin on every class_1297. While no target player is set, the target-player injections
 * fall through and the original method runs unchanged; the eye-height injection acts on any morphed
 * player.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class EntityMixin implements SynchroPuppet {

    @Unique
    private class_1657 synchro$targetPlayer = null;

    @Override
    public void synchro$setTargetPlayer(class_1657 player) {
        this.synchro$targetPlayer = player;
    }

    @Override
    public class_1657 synchro$getTargetPlayer() {
        return this.synchro$targetPlayer;
    }

    @Inject(method = "method_5787", at = @At("HEAD"), cancellable = true)
    private void synchro$isLogicalSide(CallbackInfoReturnable<Boolean> cir) {
        // With a link present, the original method is skipped and true is returned regardless of
        // the player's own state.
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_18798", at = @At("HEAD"), cancellable = true)
    private void synchro$getVelocity(CallbackInfoReturnable<class_243> cir) {
        if (this.synchro$targetPlayer != null) {
            // Velocity is derived from the target player's movement since the last tick
            class_1657 p = this.synchro$targetPlayer;
            // Each component is the player's current coordinate minus its stored field for that
            // axis; for example, method_23317() of 10.5 and field_6014 of 10.2 give an x component
            // of 0.3.
            cir.setReturnValue(new class_243(p.method_23317() - p.field_6014, p.method_23318() - p.field_6036, p.method_23321() - p.field_5969));
        }
    }

    @Inject(method = "method_24828", at = @At("HEAD"), cancellable = true)
    private void synchro$isOnGround(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            // This and the next four injections return the linked player's result for the same
            // method, so the instance mirrors that player's value.
            cir.setReturnValue(this.synchro$targetPlayer.method_24828());
        }
    }

    @Inject(method = "method_18376", at = @At("HEAD"), cancellable = true)
    private void synchro$getPose(CallbackInfoReturnable<class_4050> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_18376());
        }
    }

    @Inject(method = "method_5624", at = @At("HEAD"), cancellable = true)
    private void synchro$isSprinting(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5624());
        }
    }

    @Inject(method = "method_5715", at = @At("HEAD"), cancellable = true)
    private void synchro$isSneaking(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5715());
        }
    }

    @Inject(method = "method_5681", at = @At("HEAD"), cancellable = true)
    private void synchro$isSwimming(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5681());
        }
    }

    @Inject(method = "method_5751", at = @At("RETURN"), cancellable = true)
    private void synchro$getStandingEyeHeight(CallbackInfoReturnable<Float> cir) {
        // Because this runs at RETURN, the original height is computed first and is kept unless
        // the instance is a class_1657 with non-empty morph data.
        if ((Object) this instanceof class_1657 player) {
            class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
            
            if (morphData == null || morphData.method_33133()) {
                return;
            }

            // The morph is rebuilt from NBT on every call; a null result keeps the original
            // height.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
            if (pokemon == null) return;

            Species species = pokemon.getSpecies();

            Float standingEyeHeight = species.getStandingEyeHeight();
            float scale = species.getBaseScale();

            if (standingEyeHeight != null) {
                // For example, an eye height of 0.5 with a base scale of 2 gives 1.0.
                cir.setReturnValue(standingEyeHeight * scale);
            } else {
                // No eye height defined: estimate it from the scaled hitbox height
                float hitboxHeight = species.getHitbox().comp_2186() * scale;
                // For example, a hitbox height of 1.2 at scale 1 gives 1.2 × 0.85 = 1.02.
                cir.setReturnValue(hitboxHeight * 0.85f);
            }
        }
    }
}
