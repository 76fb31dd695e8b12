// Stand-in for Cobblemon's ActionEffects registry.
package com.cobblemon.mod.common.api.moves.animations;

import net.minecraft.class_2394;
import net.minecraft.class_2960;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Move timelines keyed by "cobblemon:<move>". */
public final class ActionEffects {
    public static final ActionEffects INSTANCE = new ActionEffects();
    private final Map<class_2960, ActionEffectTimeline> actionEffects = new LinkedHashMap<>();

    private ActionEffects() {
        // Only these two moves get timelines, built in code; Cobblemon reads its timelines from
        // data files.
        add("thunderbolt", "electric_spark");
        add("flamethrower", "flame");
    }

    private void add(String move, String particle) {
        actionEffects.put(class_2960.method_60655("cobblemon", move), new ActionEffectTimeline(Set.of("special"),
                class_2960.method_60655("cobblemon", "move." + move + ".actor"), new class_2394(class_2960.parse(particle))));
    }

    public Map<class_2960, ActionEffectTimeline> getActionEffects() {
        return actionEffects;
    }
}
