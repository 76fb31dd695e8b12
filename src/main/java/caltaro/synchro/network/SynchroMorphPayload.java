/*
 * Pairs an entity id with a morph data compound under the sync_morph id. The codec is built from
 * two field codecs, one for targetEntityId and one for morphData, and reads them back in that
 * order into the record constructor, so both sides must agree on the field order.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SynchroMorphPayload(int targetEntityId, class_2487 morphData) implements class_8710 {

    public static final class_8710.class_9154<SynchroMorphPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "sync_morph"));

    public static final class_9139<class_9129, SynchroMorphPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroMorphPayload::targetEntityId,
                    class_9135.field_48556, SynchroMorphPayload::morphData,
                    SynchroMorphPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
