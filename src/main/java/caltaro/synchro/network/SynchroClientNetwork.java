/*
 * Registers client receivers for six payload types. Each handler defers its body to
 * context.client().execute, so world, entity and screen access happens inside that task. Morph
 * payloads set or remove the MORPH_DATA attachment on the target player. Team and choose-replace
 * payloads open SynchroInfoScreen, and evo-item-confirm opens SynchroEvoConfirmScreen.
 * Evolution-state payloads refresh an already open info screen, and move-animation payloads go to
 * SynchroMorphAnimator.
 */
package caltaro.synchro.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_437;
import net.minecraft.class_638;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.screen.SynchroEvoConfirmScreen;
import caltaro.synchro.screen.SynchroInfoScreen;

@Environment(EnvType.CLIENT)
public class SynchroClientNetwork {

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SynchroMorphPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_638 world = context.client().field_1687;
                // With no world loaded, the morph update is dropped.
                if (world == null) return;

                class_1657 target;
                // The local field_1724 is matched by id first and used directly. Other ids are
                // looked up in the world, and an entity that is missing or not a class_1657 drops
                // the update.
                if (context.client().field_1724 != null
                        && context.client().field_1724.method_5628() == payload.targetEntityId()) {
                    target = context.client().field_1724;
                } else {
                    class_1297 entity = world.method_8469(payload.targetEntityId());
                    if (!(entity instanceof class_1657 player)) return;
                    target = player;
                }

                // A morph tag whose method_33133() is true means removal, so clearing a morph
                // arrives as that tag rather than as a separate packet type.
                if (payload.morphData().method_33133()) {
                    target.removeAttached(SynchroAttachments.MORPH_DATA);
                } else {
                    target.setAttached(SynchroAttachments.MORPH_DATA, payload.morphData());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SynchroTeamPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                context.client().method_1507(new SynchroInfoScreen(payload.teamNbt()));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SynchroChooseReplacePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                context.client().method_1507(new SynchroInfoScreen(payload.teamNbt(), payload.pendingNbt()));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SynchroEvoItemConfirmPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                context.client().method_1507(new SynchroEvoConfirmScreen(
                        payload.preName(), payload.resultName(), payload.evolutionId()));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SynchroEvolutionStatePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Only a SynchroInfoScreen that is already open is refreshed. If another screen or
                // none is showing, the evolution list is discarded, not kept for later.
                class_437 currentScreen = context.client().field_1755;
                if (currentScreen instanceof SynchroInfoScreen infoScreen) {
                    infoScreen.updateEvolutions(payload.evolutions());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SynchroPlayMoveAnimPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_638 world = context.client().field_1687;
                if (world == null) return;

                // There is no local-player shortcut here. The id goes straight to method_8469, and
                // anything that is not a class_1657 is ignored.
                class_1297 entity = world.method_8469(payload.playerEntityId());
                if (entity instanceof class_1657 player) {
                    SynchroMorphAnimator.playMoveAnimation(player, payload.animationNames());
                }
            });
        });
    }
}
