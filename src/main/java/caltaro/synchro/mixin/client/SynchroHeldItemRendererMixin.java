/*
 * Client-only mixin that hooks the start of class_759.method_3228 and cancels that call when the
 * item reports method_7960(). This only applies when the player is a class_746 that carries morph
 * data. Every other case falls through to the target unchanged. As in the other handlers, a null
 * morph tag, or one whose method_33133() is true, counts as no morph.
 */
package caltaro.synchro.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class SynchroHeldItemRendererMixin {

    /**
     * cancellable = true is what allows ci.cancel() below; Mixin refuses a cancel on a callback
     * that was not declared cancellable.
     */
    @Inject(
        method = "method_3228",
        at = @At("HEAD"),
        cancellable = true
    )
    private void synchro$suppressEmptyHand(
            class_742 player, float tickDelta, float pitch,
            class_1268 hand, float swingProgress, class_1799 item,
            float equipProgress, class_4587 matrices,
            class_4597 vertexConsumers, int light,
            CallbackInfo ci) {

        // The pattern match narrows player, and any class_742 that is not a class_746 returns at
        // once, so calls for other players are never cancelled.
        if (!(player instanceof class_746 localPlayer)) return;

        class_2487 morphData = localPlayer.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        if (item.method_7960()) {
            ci.cancel();
        }
    }
}
