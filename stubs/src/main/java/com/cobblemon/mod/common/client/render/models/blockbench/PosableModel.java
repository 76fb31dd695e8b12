// Stand-in for Cobblemon's PosableModel.
package com.cobblemon.mod.common.client.render.models.blockbench;

import net.minecraft.class_630;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A species model: its named bones. */
public class PosableModel {
    private final Map<String, class_630> parts = new LinkedHashMap<>();

    public PosableModel(List<String> partNames) {
        for (String name : partNames) parts.put(name, new class_630(name));
    }

    public Map<String, class_630> getRelevantPartsByName() {
        return parts;
    }

    /** Back to the rest pose (before each frame's animations). */
    public void resetPose() {
        for (class_630 p : parts.values()) {
            p.field_3654 = 0;
            p.field_3675 = 0;
            p.field_3674 = 0;
        }
    }
}
