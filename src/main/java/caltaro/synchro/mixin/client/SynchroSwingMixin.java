/*
 * Client-only mixin that observes class_1309.method_23667. For a field_5808 swing by a class_742
 * with morph data, it forwards to SynchroMorphAnimator. When that entity is the client's
 * field_1724 it calls playSwingAnimation; for any other player it calls playSwingOnPlayer. The
 * injection is not cancellable, so the original method still runs afterwards.
 */
package caltaro.synchro.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroMorphAnimator;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public abstract class SynchroSwingMixin {

    @Inject(method = "method_23667", at = @At("HEAD"))
    private void synchro$onSwingHand(class_1268 hand, boolean fromServerPlayer, CallbackInfo ci) {
        if (hand != class_1268.field_5808) return;
        if (!((Object) this instanceof class_742 player)) return;

        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        class_310 client = class_310.method_1551();
        // Without this return, a null field_1724 would fail the identity test below and send the
        // swing to playSwingOnPlayer.
        if (client.field_1724 == null) return;

        if (player == client.field_1724) {
            SynchroMorphAnimator.playSwingAnimation(player);
        } else {
            SynchroMorphAnimator.playSwingOnPlayer(player);
        }
    }
}
