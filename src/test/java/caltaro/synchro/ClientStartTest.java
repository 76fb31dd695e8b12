/*
 * Checks what client start leaves registered: a receiver for each server-to-client payload, the
 * mod's key bindings in order, a HUD callback that draws for a morphed player, and the built-in
 * locator pack.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import caltaro.synchro.hud.SynchroHudRenderer;
import caltaro.synchro.network.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientStartTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    @Test
    void clientStartRegistersReceiversKeysHudAndLocatorPack() throws Exception {
        for (var id : List.<class_8710.class_9154<?>>of(SynchroMorphPayload.ID, SynchroTeamPayload.ID,
                SynchroChooseReplacePayload.ID, SynchroEvoItemConfirmPayload.ID, SynchroEvolutionStatePayload.ID,
                SynchroPlayMoveAnimPayload.ID)) {
            // Fabric returns false when a receiver for the id already exists, so false here proves
            // the mod registered one.
            assertFalse(ClientPlayNetworking.registerGlobalReceiver(id, (payload, context) -> {}), id.id().toString());
        }

        // Only keys under the mod's prefix are kept and translated, so the list pins both the
        // shown names and the registration order.
        assertEquals(List.of("Use Move 1", "Use Move 2", "Use Move 3", "Use Move 4", "Toggle Move HUD",
                        "Open Synchro Menu", "Transform", "Detransform", "Toggle Morph", "Emote Wheel", "Set Cosmetic"),
                class_304.all().stream().map(class_304::getTranslationKey)
                        .filter(key -> key.startsWith("key.cobblemon-synchro-machine."))
                        .map(key -> class_2561.method_43471(key).getString()).toList());

        // The HUD callback draws the move widget for a morphed player.
        TestGame.run("/synchro morph Player pikachu");
        // Forces the HUD on so the drawing check does not depend on its toggle.
        SynchroHudRenderer.visible = true;
        BufferedImage hud = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(hud), 0);
        // Any pixel that is not fully zero counts as the widget having been drawn on the blank 427
        // by 240 canvas.
        assertTrue(Arrays.stream(hud.getRGB(0, 0, 427, 240, null, 0, 427)).anyMatch(argb -> argb != 0));

        var pack = ResourceManagerHelper.getBuiltinPacks().get("cobblemon-synchro-machine:synchro_locators");
        // The pack folder needs a pack.mcmeta to load as a resource pack.
        assertTrue(Files.exists(pack.resolve("pack.mcmeta")));
    }
}
