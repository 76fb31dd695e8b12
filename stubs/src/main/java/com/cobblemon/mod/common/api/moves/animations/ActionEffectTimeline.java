// Stand-in for Cobblemon's ActionEffectTimeline.
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.client.net.animation.PlayPosableAnimationHandler;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;
import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import java.util.Set;

/** A move's visual effect: the user plays an animation, a sound sounds and particles burst around the user. */
public class ActionEffectTimeline {
    private final Set<String> animation;
    private final class_2960 sound;
    private final class_2394 particle;

    public ActionEffectTimeline(Set<String> animation, class_2960 sound, class_2394 particle) {
        this.animation = animation;
        this.sound = sound;
        this.particle = particle;
    }

    public class_2960 getSound() {
        return sound;
    }

    /** Runs every keyframe at once for the first provided entity (the user). */
    public void run(ActionEffectContext context) {
        // Cobblemon's timelines step through their keyframes over time and return a future; this
        // stub plays one fixed animation, sound and 16-particle burst at once and returns nothing.
        class_1297 user = context.providers().isEmpty() || context.providers().get(0).getEntities().isEmpty()
                ? null : context.providers().get(0).getEntities().get(0);
        if (user == null) return;
        PlayPosableAnimationPacket packet = new PlayPosableAnimationPacket(user.method_5628(), animation);
        class_310 client = class_310.method_1551();
        if (client != null) client.execute(() -> new PlayPosableAnimationHandler().handle(packet, client));
        context.level().method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_7923.field_41172.method_10223(sound), class_3419.field_15254, 1f, 1f);
        if (context.level() instanceof class_3218 world) {
            world.method_14199(particle, user.method_23317(), user.method_23318() + 1, user.method_23321(), 16, 0.5, 0.5, 0.5, 0.1);
        }
    }
}
