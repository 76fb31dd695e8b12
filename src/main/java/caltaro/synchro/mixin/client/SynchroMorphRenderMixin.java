package caltaro.synchro.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.client.render.SynchroMorphRenderer;

/**
 * Draws a morphed player as its morph instead of as a player.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class SynchroMorphRenderMixin {

    @Inject(method = "method_3954", at = @At("HEAD"), cancellable = true)
    private void synchro$renderMorph(class_1297 entity, double x, double y, double z, float yaw, float tickDelta,
                                     class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (!(entity instanceof class_1657 player)) return;
        if (SynchroMorphRenderer.render((class_898) (Object) this, player, x, y, z, yaw, tickDelta,
                matrices, vertexConsumers, light)) {
            // Cancels only on true; false leaves the normal player rendering in place.
            ci.cancel();
        }
    }
}
