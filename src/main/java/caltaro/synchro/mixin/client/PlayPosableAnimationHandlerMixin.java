/*
 * Intercepts Cobblemon's client handler for posable-animation packets and sends animations aimed
 * at morphed players to SynchroMorphAnimator. The target is looked up by the packet's entity id in
 * the client's field_1687. When it is a class_1657 with non-empty morph data, the animation is
 * passed on and the original handler is cancelled; in every other case the original handler runs.
 */
package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.client.net.animation.PlayPosableAnimationHandler;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroMorphAnimator;

@Environment(EnvType.CLIENT)
@Mixin(value = PlayPosableAnimationHandler.class, remap = false)
public class PlayPosableAnimationHandlerMixin {

    @Inject(method = "handle(Lcom/cobblemon/mod/common/net/messages/client/animation/PlayPosableAnimationPacket;Lnet/minecraft/class_310;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void synchro$interceptAnimation(PlayPosableAnimationPacket packet, class_310 client, CallbackInfo ci) {
        // Without field_1687 there is nothing to look up, so the original handler runs unchanged.
        if (client.field_1687 == null) return;

        class_1297 entity = client.field_1687.method_8469(packet.getEntityId());
        
        if (entity instanceof class_1657 player) {
            class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
            
            // Morphed players play the animation through the morph instead of the default handler
            if (morphData != null && !morphData.method_33133()) {
                SynchroMorphAnimator.playMoveAnimation(player, packet.getAnimation());
                
                // Cancelling at HEAD keeps the default handler from playing the animation on this
                // entity as well.
                ci.cancel();
            }
        }
    }
}
