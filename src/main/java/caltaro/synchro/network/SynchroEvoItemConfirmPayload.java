/*
 * Server-to-client payload of three strings that SynchroClientNetwork passes straight into a
 * SynchroEvoConfirmScreen: the pre-evolution name, the result name and the evolution id.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroEvoItemConfirmPayload(
        String preName,
        String resultName,
        String evolutionId
) implements class_8710 {
    public static final class_9154<SynchroEvoItemConfirmPayload> ID =
            new class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "evo_item_confirm"));

    /**
     * The strings are written in component order. Java evaluates the constructor arguments left to
     * right, so the three reads line up with preName, resultName and evolutionId; a swap on either
     * side would mislabel the confirm screen.
     */
    public static final class_9139<class_9129, SynchroEvoItemConfirmPayload> CODEC = class_9139.method_56438(
            (v, buf) -> { buf.method_10814(v.preName); buf.method_10814(v.resultName); buf.method_10814(v.evolutionId); },
            buf -> new SynchroEvoItemConfirmPayload(buf.method_19772(), buf.method_19772(), buf.method_19772())
    );

    @Override
    public class_9154<? extends class_8710> method_56479() { return ID; }
}
