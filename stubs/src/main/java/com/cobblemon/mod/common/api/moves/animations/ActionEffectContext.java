// Stand-in for Cobblemon's ActionEffectContext.
package com.cobblemon.mod.common.api.moves.animations;

import com.bedrockk.molang.runtime.MoLangRuntime;
import net.minecraft.class_1937;

import java.util.List;
import java.util.Set;

/** What a running action effect timeline sees: its providers, runtime and world. */
public record ActionEffectContext(ActionEffectTimeline actionEffect, Set<Object> runningProcesses, List<EntityProvider> providers,
                                  MoLangRuntime runtime, boolean canBeInterrupted, boolean interrupted,
                                  List<Object> currentKeyframes, class_1937 level) {
}
