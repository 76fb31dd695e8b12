/*
 * Server receiver that applies an emote to a morphed player. It copies the stored morph tag with
 * method_10553 and edits the "emote" entry on the copy. It then stores that copy back as the
 * attachment and hands the same copy to SynchroPackets.broadcastMorphData, so other clients get
 * the emote through the ordinary morph sync.
 */
package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;

public class SynchroEmoteHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(SynchroEmotePayload.ID, (payload, context) -> {
            context.server().execute(() -> handle(payload, context.player()));
        });
    }

    private static void handle(SynchroEmotePayload payload, class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Players without a morph cannot emote, and the packet is dropped.
        if (morphData == null || morphData.method_33133()) return;

        class_2487 updated = morphData.method_10553();
        // An empty pose name takes the method_10551 branch instead of storing the empty string
        // under "emote".
        if (payload.poseTypeName().isEmpty()) {
            updated.method_10551("emote");
        } else {
            updated.method_10582("emote", payload.poseTypeName());
        }
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);
        SynchroPackets.broadcastMorphData(player, updated);
    }
}
