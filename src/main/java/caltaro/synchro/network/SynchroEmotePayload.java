/*
 * Client-to-server payload holding one pose type name, consumed by SynchroEmoteHandler, where an
 * empty string selects a separate branch.
 */
package caltaro.synchro.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SynchroEmotePayload(String poseTypeName) implements class_8710 {
    public static final class_9154<SynchroEmotePayload> ID =
            new class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "emote"));

    /**
     * Unlike the other payloads here, this codec uses class_2540 as its buffer type. The single
     * string is written and read back as the only field.
     */
    public static final class_9139<class_2540, SynchroEmotePayload> CODEC = class_9139.method_56438(
            (val, buf) -> buf.method_10814(val.poseTypeName()),
            buf -> new SynchroEmotePayload(buf.method_19772())
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
