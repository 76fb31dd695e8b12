package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sent C2S when the player presses the Transform keybind.
 *
 * If the player is not transformed, the server applies the transform.
 * If already transformed, the server reverts back to the synchro's own form.
 */
public record SynchroTransformPayload() implements class_8710 {

    public static final class_8710.class_9154<SynchroTransformPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "transform_keybind"));

    /**
     * There is no body. Whether to transform or revert is decided entirely from the server's morph
     * data.
     */
    public static final class_9139<class_9129, SynchroTransformPayload> CODEC =
            class_9139.method_56431(new SynchroTransformPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
