// Stand-in for Cobblemon's PosableState.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.Map;

/** The animation state of a posable entity: a clock and the active (layered) animations. */
public abstract class PosableState {
    private float animationSeconds;
    private final Map<ActiveAnimation, Function1<? super PosableState, Unit>> activeAnimations = new LinkedHashMap<>();

    public float getAnimationSeconds() {
        return animationSeconds;
    }

    public abstract PosableModel getCurrentModel();

    /** Starts an animation over the running ones; whenComplete runs once it finishes. */
    public void addActiveAnimation(ActiveAnimation animation, Function1<? super PosableState, Unit> whenComplete) {
        animation.start(this);
        activeAnimations.put(animation, whenComplete);
    }

    /** One frame: advances the clock, resets the pose and runs each active animation, dropping finished ones. */
    public void updateAnimations(float deltaSeconds) {
        animationSeconds += deltaSeconds;
        PosableModel model = getCurrentModel();
        if (model == null) return;
        model.resetPose();
        RenderContext context = new RenderContext();
        for (var it = activeAnimations.entrySet().iterator(); it.hasNext(); ) {
            var e = it.next();
            if (!e.getKey().run(context, model, this, 0, 0, animationSeconds * 20, 0, 0, 0)) {
                it.remove();
                e.getValue().invoke(this);
            }
        }
    }
}
