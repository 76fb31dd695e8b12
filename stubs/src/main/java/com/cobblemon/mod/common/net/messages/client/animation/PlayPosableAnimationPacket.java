// Stand-in for Cobblemon's PlayPosableAnimationPacket.
package com.cobblemon.mod.common.net.messages.client.animation;

import java.util.Set;

/** Tells the client to play animations on an entity. */
public record PlayPosableAnimationPacket(int entityId, Set<String> animation) {
    public int getEntityId() {
        return entityId;
    }

    public Set<String> getAnimation() {
        return animation;
    }
}
