package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Sent C2S to put a move into one of the morph's move slots.
 * Carries the slot index (0–3) and the move name.
 * Level-up and duplicate validation is performed server-side.
 */
public record SynchroSwapMovePayload(int slot, String moveName) implements class_8710 {

    public static final class_8710.class_9154<SynchroSwapMovePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "swap_move"));

    /**
     * Slot is encoded, then the move name. The name is not checked here; the handler rejects
     * unknown, unlearnable or duplicate moves.
     */
    public static final class_9139<class_9129, SynchroSwapMovePayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroSwapMovePayload::slot,
                    class_9135.field_48554, SynchroSwapMovePayload::moveName,
                    SynchroSwapMovePayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
