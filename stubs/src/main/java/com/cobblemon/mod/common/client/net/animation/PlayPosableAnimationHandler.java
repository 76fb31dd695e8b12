// Stand-in for Cobblemon's PlayPosableAnimationHandler (a Mixin target).
package com.cobblemon.mod.common.client.net.animation;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;
import net.minecraft.class_310;

/** Client side of PlayPosableAnimationPacket: the entity plays the animations first. */
public class PlayPosableAnimationHandler {
    public void handle(PlayPosableAnimationPacket packet, class_310 client) {
        if (client.field_1687 == null) return;
        if (client.field_1687.method_8469(packet.getEntityId()) instanceof PokemonEntity entity
                && entity.delegate instanceof PokemonClientDelegate delegate) {
            delegate.addFirstAnimation(packet.getAnimation());
        }
    }
}
