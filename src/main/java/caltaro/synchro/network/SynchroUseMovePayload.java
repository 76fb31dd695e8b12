/*
 * Client-to-server packet naming which move slot the player wants to use, identified by the
 * use_move ID.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Sent C2S when the player presses a move keybind.
 * Carries the move slot index.
 */
public record SynchroUseMovePayload(int slot) implements class_8710 {

    public static final class_8710.class_9154<SynchroUseMovePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "use_move"));

    /**
     * The codec carries only the int slot with no range limit, so the receiving side has to bound
     * it before use.
     */
    public static final class_9139<class_9129, SynchroUseMovePayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, SynchroUseMovePayload::slot,
                    SynchroUseMovePayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
