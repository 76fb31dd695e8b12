// Stand-in for Mega Showdown's RegistryLocator.
package com.github.yajatkaul.mega_showdown.utils;

import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import net.minecraft.class_1799;

/** Finds the data component of a given kind attached to a stack. */
public final class RegistryLocator {
    private RegistryLocator() {}

    /** The stack's component of that type (a Mega Stone's gimmick), or null. */
    public static <T> T getComponent(Class<T> type, class_1799 stack) {
        if (stack.method_7909() instanceof MegaStone stone && type.isInstance(stone.getGimmick())) return type.cast(stone.getGimmick());
        return null;
    }
}
