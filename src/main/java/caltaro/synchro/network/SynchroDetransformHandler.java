/*
 * Server receiver for SynchroDetransformPayload. On the server's execute queue it reads the
 * sender's MORPH_DATA, and when a morph is present it hands the player and that tag to
 * SynchroMoveHandler.detransform.
 */
package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

public class SynchroDetransformHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(SynchroDetransformPayload.ID, (payload, context) -> {
            context.server().execute(() -> handle(context.player()));
        });
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // A request with no morph (a null tag, or method_33133() true) is ignored, so repeated
        // requests after the first do nothing here.
        if (morphData == null || morphData.method_33133()) return;
        SynchroMoveHandler.detransform(player, morphData);
    }
}
