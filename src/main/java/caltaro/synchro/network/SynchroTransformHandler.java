package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

/**
 * Handles SynchroTransformPayload (C2S) sent when the player presses
 * the Transform keybind.
 *
 * Behaviour depends on whether the player is currently transformed:
 *  - Not transformed → apply the transform via
 *    SynchroMoveHandler.applyTransformKeybind().
 *  - Already transformed → revert back to the synchro's own form via
 *    SynchroMoveHandler.detransform().
 */
public class SynchroTransformHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroTransformPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(context.player())
                )
        );
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Transforming needs an active morph. Unmorphed players are ignored.
        if (morphData == null || morphData.method_33133()) return;

        // The presence of this key alone marks the transformed state. That is why the handlers
        // that rebuild the morph data carry it into each new snapshot.
        if (morphData.method_10545("synchro_transform_target")) {
            SynchroMoveHandler.detransform(player, morphData);
        } else {
            SynchroMoveHandler.applyTransformKeybind(player);
        }
    }
}
