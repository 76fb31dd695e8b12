package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * SLOT_ACTION packet (C2S).
 *
 * Actions (use the constants below):
 *   0 (SWITCH)  — switch the player active morph to the Pokemon in {@code slot}.
 *   1 (REPLACE) — replace {@code slot} with the pending morph.
 *   2 (REMOVE)  — remove the Pokemon from {@code slot}.
 */
public record SynchroSlotActionPayload(int slot, int action) implements class_8710 {

    /**
     * SynchroTeamHandler switches on these values. Any other action value matches no branch and
     * does nothing.
     */
    public static final int SWITCH  = 0;
    public static final int REPLACE = 1;
    public static final int REMOVE  = 2;

    public static final class_8710.class_9154<SynchroSlotActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "slot_action"));

    /**
     * Slot is encoded before action. Both sides must use this same order, or the two ints arrive
     * swapped.
     */
    public static final class_9139<class_9129, SynchroSlotActionPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroSlotActionPayload::slot,
                    class_9135.field_49675, SynchroSlotActionPayload::action,
                    SynchroSlotActionPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
