package caltaro.synchro.api;

import net.minecraft.class_1657;

/**
 * An entity that mirrors a player: while a target player is set, its movement state (velocity,
 * ground contact, pose, sprinting, sneaking, swimming) is answered from that player. Implemented
 * on every entity by the client EntityMixin; the morph dummies use it.
 */
public interface SynchroPuppet {
    void synchro$setTargetPlayer(class_1657 player);

    class_1657 synchro$getTargetPlayer();
}
