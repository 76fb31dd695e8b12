package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Carries the player's full Synchro team NBT (active slot index + slots).
 * Sent S2C; the client opens SynchroInfoScreen with it.
 */
public record SynchroTeamPayload(class_2487 teamNbt) implements class_8710 {

    public static final class_8710.class_9154<SynchroTeamPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "team_screen"));

    /**
     * The whole team, including the active index, travels as one NBT compound, written and read
     * back in a single value.
     */
    public static final class_9139<class_9129, SynchroTeamPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> buf.method_10794(value.teamNbt()),
                    buf -> new SynchroTeamPayload(buf.method_10798())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
