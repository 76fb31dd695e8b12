/*
 * Field-less record; its id alone carries the detransform request to SynchroDetransformHandler.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// Sent client→server to ask for the player's transform to be undone.
public record SynchroDetransformPayload() implements class_8710 {
    public static final class_9154<SynchroDetransformPayload> ID =
            new class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "detransform"));

    /**
     * The codec is built from a single instance, since the record has no components to serialize.
     */
    public static final class_9139<class_9129, SynchroDetransformPayload> CODEC =
            class_9139.method_56431(new SynchroDetransformPayload());

    @Override
    public class_9154<? extends class_8710> method_56479() { return ID; }
}
