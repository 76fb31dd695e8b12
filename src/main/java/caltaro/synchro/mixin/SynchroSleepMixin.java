package caltaro.synchro.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroPassiveEffects;

/**
 * Hooks into player wakeUp() to trigger morphed Pokemon PP restoration
 * when a server player wakes up.
 */
@Mixin(class_1657.class)
public class SynchroSleepMixin {

    /**
     * Runs at TAIL of every wake-up on any player; non-server players are filtered out below.
     */
    @Inject(
        method = "method_7358",  // Yarn: wakeUp(boolean, boolean)  Mojang: stopSleepInBed(boolean, boolean)
        at = @At("TAIL")
    )
    private void synchro$onWakeUp(boolean skipSleepTimer, boolean updateSleepingPlayers, CallbackInfo ci) {
        // restoreAllPP is called on every server-side wake-up, morphed or not, and leaves
        // unmorphed players to that method.
        if (!((Object) this instanceof class_3222 serverPlayer)) return;
        // Restore PP on the morphed Pokemon
        SynchroPassiveEffects.restoreAllPP(serverPlayer, true);
    }
}
