package caltaro.synchro.network;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server→client: the animation keys a player's morph should play for a move. The keys travel in
 * the set's iteration order and are decoded into an ordered set, since the animator plays them in
 * that order.
 */
public record SynchroPlayMoveAnimPayload(int playerEntityId, Set<String> animationNames) implements class_8710 {

    public static final class_8710.class_9154<SynchroPlayMoveAnimPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "play_move_anim"));

    public static final class_9139<class_9129, SynchroPlayMoveAnimPayload> CODEC = class_9139.method_56438(
            (v, buf) -> {
                buf.method_53002(v.playerEntityId());
                buf.method_53002(v.animationNames().size());
                for (String name : v.animationNames()) buf.method_10814(name);
            },
            buf -> {
                int entityId = buf.readInt();
                int size = buf.readInt();
                Set<String> names = new LinkedHashSet<>();
                for (int i = 0; i < size; i++) names.add(buf.method_19772());
                return new SynchroPlayMoveAnimPayload(entityId, names);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
