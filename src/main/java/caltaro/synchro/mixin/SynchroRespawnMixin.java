package caltaro.synchro.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.network.SynchroPackets;

/**
 * Preserves the morph after death when {@code keepSyncedOnRespawn=true}.
 *
 * <p>When a player dies, a NEW {@link class_3222} instance is created via
 * {@code copyFrom}. This mixin injects at the TAIL of
 * {@code method_14203} (copyFrom) to carry the morph data over and broadcast
 * it to every player in the same world.
 *
 * <p><b>Runs server-side only.</b>
 */
@Mixin(class_3222.class)
public class SynchroRespawnMixin {

    /**
     * @param oldPlayer the player instance being replaced (the dead one)
     * @param alive     {@code true} for end-portal return, {@code false} for death+respawn
     * @param ci        injection callback info
     */
    @Inject(method = "method_14203", at = @At("TAIL"))
    private void synchro$onRespawn(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        // Respawn case: alive == false means a death + new instance was created
        if (alive) return;

        if (!SynchroConfig.get().keepSyncedOnRespawn) return;

        // The mixin targets class_3222, so this cast always yields the new player instance.
        class_3222 self = (class_3222) (Object) this;

        // Carry the morph data over from the old (dead) player to the new one.
        class_2487 morphData = oldPlayer.getAttached(SynchroAttachments.MORPH_DATA);
        // An absent or empty morph on the old player leaves the new player's attachment as it was.
        if (morphData == null || morphData.method_33133()) return;

        // The morph is attached before broadcasting, so the new player already holds it when
        // clients receive the packet.
        self.setAttached(SynchroAttachments.MORPH_DATA, morphData.method_10553());

        // Broadcast the restored morph to every player in this world so they render it.
        SynchroPackets.broadcastMorphData(self, morphData);
    }
}
