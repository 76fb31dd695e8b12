// Stand-in for Cobblemon's EntityProvider.
package com.cobblemon.mod.common.api.moves.animations;

import net.minecraft.class_1297;

import java.util.List;

/** Supplies the entities an action effect works on (the first is the user). */
@FunctionalInterface
public interface EntityProvider {
    List<? extends class_1297> getEntities();
}
