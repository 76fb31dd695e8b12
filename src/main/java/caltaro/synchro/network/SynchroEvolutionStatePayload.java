/*
 * Carries a list of evolution compounds from server to client, where SynchroClientNetwork gives it
 * to an open SynchroInfoScreen. The codec does not send the list as NBT. Instead it flattens each
 * entry to four fixed fields: id, resultName, needsItem and itemName, the same keys that
 * SynchroEvolutionChecker writes. On arrival it rebuilds fresh compounds from those fields.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroEvolutionStatePayload(class_2499 evolutions) implements class_8710 {
    public static final class_9154<SynchroEvolutionStatePayload> ID =
            new class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "evo_state"));

    public static final class_9139<class_9129, SynchroEvolutionStatePayload> CODEC = class_9139.method_56438(
            (v, buf) -> {
                // The count goes first so the decoder knows how many four-field records follow; an
                // empty list sends only a zero.
                buf.method_53002(v.evolutions().size());
                for (int i = 0; i < v.evolutions().size(); i++) {
                    // Only these four keys cross the wire, and any other key in an entry is not
                    // sent.
                    class_2487 e = v.evolutions().method_10602(i);
                    buf.method_10814(e.method_10558("id"));
                    buf.method_10814(e.method_10558("resultName"));
                    buf.method_52964(e.method_10577("needsItem"));
                    buf.method_10814(e.method_10558("itemName"));
                }
            },
            buf -> {
                // The reads mirror the writes field for field, as count, string, string, boolean,
                // string. A change to the order or types on one side must also be made on the
                // other, or every later record is misread.
                int size = buf.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    class_2487 e = new class_2487();
                    e.method_10582("id", buf.method_19772());
                    e.method_10582("resultName", buf.method_19772());
                    e.method_10556("needsItem", buf.readBoolean());
                    e.method_10582("itemName", buf.method_19772());
                    list.add(e);
                }
                return new SynchroEvolutionStatePayload(list);
            }
    );

    @Override
    public class_9154<? extends class_8710> method_56479() { return ID; }
}
