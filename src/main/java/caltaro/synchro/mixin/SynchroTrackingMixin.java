package caltaro.synchro.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroPackets;

/**
 * When a player begins tracking another entity (e.g. walks into render
 * distance), ensure any morph data from the already-morphed player is
 * synced to the new tracker so they see the correct Pokemon model.
 */
@Mixin(class_1297.class)
public abstract class SynchroTrackingMixin {

    /**
     * Injected into every entity type, but only server players carry morph data. It runs at HEAD,
     * before the rest of the start-tracking logic.
     */
    @Inject(method = "method_5837", at = @At("HEAD"))
    private void synchro$onStartedTrackingBy(class_3222 observer, CallbackInfo ci) {
        // Only server players carry morph data
        if (!((Object) this instanceof class_3222 morphed)) return;

        class_2487 data = morphed.getAttached(SynchroAttachments.MORPH_DATA);
        // Absent or empty data means the player is not morphed, so no packet is sent.
        if (data == null || data.method_33133()) return;

        // Send the morph data to the new observer
        SynchroPackets.sendMorphDataTo(observer, morphed, data);
    }
}
