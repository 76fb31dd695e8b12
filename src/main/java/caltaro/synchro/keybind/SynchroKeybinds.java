/*
 * Creates and registers the mod's client key bindings, all under one category, and keeps them in
 * static fields that the tick handler polls each client tick. The four move bindings sit in an
 * array whose index is the move number the handler sends. The others are single fields. register
 * must run before the handler's first tick, since every field stays null until then.
 */
package caltaro.synchro.keybind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SynchroKeybinds {

    // 4 move keys (indices 0-3)
    public static final class_304[] MOVE_KEYS = new class_304[4];

    // Default keys: Z, X, C, V (keycodes in GLFW)
    private static final int[] DEFAULT_MOVE_KEYS = {
        GLFW.GLFW_KEY_Z,
        GLFW.GLFW_KEY_X,
        GLFW.GLFW_KEY_C,
        GLFW.GLFW_KEY_V
    };

    // Toggle HUD visibility — H
    public static class_304 MOVE_HUD_KEY;
    // Open Synchro Menu from anywhere - G
    public static class_304 OPEN_MENU_KEY;
    // Transform - Y
    public static class_304 TRANSFORM_KEY;
    // Detransform without opening the menu - Y (rebindable)
    public static class_304 DETRANSFORM_KEY;
    // Toggle morph - B
    public static class_304 TOGGLE_MORPH_KEY;
    // Emote wheel - J
    public static class_304 EMOTE_WHEEL_KEY;
    // Set cosmetic - U
    public static class_304 SET_COSMETIC_KEY;

    /** Register all Synchro keybinds with Fabric. */
    public static void register() {
        // The literal 4 must match the lengths of MOVE_KEYS and DEFAULT_MOVE_KEYS. Changing the
        // move count means changing all three, or indexing fails.
        for (int i = 0; i < 4; i++) {
            // The translation key is numbered from 1 while the array is numbered from 0. For
            // example, i = 0 gives move_1 with default Z, and the handler sends index 0 for it.
            MOVE_KEYS[i] = KeyBindingHelper.registerKeyBinding(new class_304(
                    "key.cobblemon-synchro-machine.move_" + (i + 1),
                    class_3675.class_307.field_1668,   // KEYSYM
                    DEFAULT_MOVE_KEYS[i],
                    "category.cobblemon-synchro-machine"
            ));
        }
        // The handler checks this binding before any screen or morph check, so it toggles the HUD
        // even while a screen is open or when not morphed.
        MOVE_HUD_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.toggle_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "category.cobblemon-synchro-machine"
        ));
        OPEN_MENU_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "category.cobblemon-synchro-machine"
        ));
        TRANSFORM_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.transform",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "category.cobblemon-synchro-machine"
        ));
        // This shares default Y with TRANSFORM_KEY. The handler sends a detransform only when the
        // morph data holds the synchro_transform_target key. It sends a transform whenever the
        // morph data is non-empty.
        DETRANSFORM_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.detransform",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "category.cobblemon-synchro-machine"
        ));
        TOGGLE_MORPH_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.toggle_morph",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.cobblemon-synchro-machine"
        ));
        EMOTE_WHEEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.emote_wheel",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "category.cobblemon-synchro-machine"
        ));
        SET_COSMETIC_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon-synchro-machine.set_cosmetic",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_U,
                "category.cobblemon-synchro-machine"
        ));
    }
}
