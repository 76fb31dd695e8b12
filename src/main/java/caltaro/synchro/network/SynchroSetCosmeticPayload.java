package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sent C2S when the player presses the Set Cosmetic keybind.
 * The server reads the player's main hand item and applies it as a cosmetic
 * to the currently morphed Pokemon, or clears the cosmetic if hand is empty.
 */
public record SynchroSetCosmeticPayload() implements class_8710 {

    /**
     * All packets in this package share this namespace. The path must be unique per payload type.
     */
    public static final class_8710.class_9154<SynchroSetCosmeticPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "set_cosmetic"));

    /**
     * The payload has no fields. The codec is built around one fixed instance, so the keypress
     * itself is the whole message.
     */
    public static final class_9139<class_9129, SynchroSetCosmeticPayload> CODEC =
            class_9139.method_56431(new SynchroSetCosmeticPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
