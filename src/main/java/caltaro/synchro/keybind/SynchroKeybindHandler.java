package caltaro.synchro.keybind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_746;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.hud.SynchroHudRenderer;
import caltaro.synchro.network.SynchroDetransformPayload;
import caltaro.synchro.network.SynchroOpenMenuPayload;
import caltaro.synchro.network.SynchroSetCosmeticPayload;
import caltaro.synchro.network.SynchroToggleMorphPayload;
import caltaro.synchro.network.SynchroTransformPayload;
import caltaro.synchro.network.SynchroUseMovePayload;
import caltaro.synchro.screen.SynchroEmoteWheelScreen;

/**
 * Client-only. The static key fields from SynchroKeybinds are read every tick, so
 * SynchroKeybinds.register() must run before the first tick or those fields are still null.
 */
@Environment(EnvType.CLIENT)
public class SynchroKeybindHandler {

    /**
     * Register all client tick listeners for keybinds.
     */
    public static void register() {
        // Runs at the end of every client tick. Each key branch is independent, so several actions
        // can fire in the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            // No player means no world is joined, so nothing below runs, not even the HUD toggle.
            if (player == null) return;

            // ── HUD visibility toggle (always active, even when no morph) ──
            if (SynchroKeybinds.MOVE_HUD_KEY.method_1436()) {
                // This is a purely client-side flip; no packet is sent.
                SynchroHudRenderer.visible = !SynchroHudRenderer.visible;
            }

            // ── Open Synchro Menu (only when no screen is open) ──
            if (SynchroKeybinds.OPEN_MENU_KEY.method_1436() && client.field_1755 == null) {
                ClientPlayNetworking.send(new SynchroOpenMenuPayload());
            }

            // ── Detransform (only when no screen is open) ──
            if (SynchroKeybinds.DETRANSFORM_KEY.method_1436() && client.field_1755 == null) {
                class_2487 morphCheck = player.getAttached(SynchroAttachments.MORPH_DATA);
                // Detransform is sent only when the morph compound has the transform target key,
                // so a plain morph without that key sends nothing.
                if (morphCheck != null && morphCheck.method_10545("synchro_transform_target")) {
                    ClientPlayNetworking.send(new SynchroDetransformPayload());
                }
            }

            // ── Toggle morph ──
            if (SynchroKeybinds.TOGGLE_MORPH_KEY.method_1436() && client.field_1755 == null) {
                // There is no morph check here, so this key works whether or not the player is
                // morphed.
                ClientPlayNetworking.send(new SynchroToggleMorphPayload());
            }

            // ── Emote wheel (only while morphed, no screen open) ──
            if (SynchroKeybinds.EMOTE_WHEEL_KEY.method_1436() && client.field_1755 == null) {
                class_2487 morphCheck = player.getAttached(SynchroAttachments.MORPH_DATA);
                if (morphCheck != null && !morphCheck.method_33133()) {
                    client.method_1507(new SynchroEmoteWheelScreen());
                }
            }

            // ── Transform (only while morphed, no screen open) ──
            if (SynchroKeybinds.TRANSFORM_KEY.method_1436() && client.field_1755 == null) {
                class_2487 morphCheck = player.getAttached(SynchroAttachments.MORPH_DATA);
                if (morphCheck != null && !morphCheck.method_33133()) {
                    ClientPlayNetworking.send(new SynchroTransformPayload());
                }
            }

            // ── Set cosmetic (only while morphed, no screen open) ──
            if (SynchroKeybinds.SET_COSMETIC_KEY.method_1436() && client.field_1755 == null) {
                class_2487 morphCheck = player.getAttached(SynchroAttachments.MORPH_DATA);
                if (morphCheck != null && !morphCheck.method_33133()) {
                    ClientPlayNetworking.send(new SynchroSetCosmeticPayload());
                }
            }

            // ── Move keys (only while morphed, no screen open) ──
            if (client.field_1755 != null) return;

            // This early exit comes after every single-key branch, so it gates only the move keys.
            class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
            if (morphData == null || morphData.method_33133()) return;

            for (int i = 0; i < SynchroKeybinds.MOVE_KEYS.length; i++) {
                if (SynchroKeybinds.MOVE_KEYS[i].method_1436()) {
                    // The array index (0 to 3) is the move slot sent to the server, so reordering
                    // MOVE_KEYS changes which move each key uses. When no world is loaded, the
                    // recorded time falls back to 0.
                    ClientPlayNetworking.send(new SynchroUseMovePayload(i));
                    // Record the world time at which a move was used
                    SynchroHudRenderer.recordMoveUsed(client.field_1687 != null ? client.field_1687.method_8510() : 0L);
                }
            }
        });
    }
}
