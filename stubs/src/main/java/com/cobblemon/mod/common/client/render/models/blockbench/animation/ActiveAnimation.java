// Stand-in for Cobblemon's ActiveAnimation.
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

/** An animation layered over a model's pose; run each frame until it returns false. */
public interface ActiveAnimation {
    boolean isTransition();

    float getDuration();

    boolean getEnduresPrimaryAnimations();

    void start(PosableState state);

    boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing, float limbSwingAmount,
                float ageInTicks, float headYaw, float headPitch, float partialTicks);
}
