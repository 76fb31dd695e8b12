/*
 * Server-to-client payload with two NBT compounds, the team and a pending entry.
 * SynchroClientNetwork uses both to build a SynchroInfoScreen.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroChooseReplacePayload(
        class_2487 teamNbt,
        class_2487 pendingNbt
) implements class_8710 {
    public static final class_9154<SynchroChooseReplacePayload> ID =
            new class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "choose_replace"));

    /**
     * The encoder writes teamNbt and then pendingNbt. Java evaluates constructor arguments left to
     * right, so the two reads land back in the same components.
     */
    public static final class_9139<class_9129, SynchroChooseReplacePayload> CODEC = class_9139.method_56438(
            (v, buf) -> { buf.method_10794(v.teamNbt()); buf.method_10794(v.pendingNbt()); },
            buf -> new SynchroChooseReplacePayload(buf.method_10798(), buf.method_10798())
    );

    @Override
    public class_9154<? extends class_8710> method_56479() { return ID; }
}
