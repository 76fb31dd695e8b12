// Stand-in for Mega Showdown's mod entry point.
package com.github.yajatkaul.mega_showdown;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import java.util.List;
import java.util.Optional;

public final class MegaShowdown {
    private MegaShowdown() {}

    /** Registers the Mega Stones (the host calls this before the mod starts). */
    public static void initialize() {
        MegaGimmick.AspectSet apply = new MegaGimmick.AspectSet(List.of("mega_evolution=mega"), Optional.empty());
        MegaGimmick.AspectSet revert = new MegaGimmick.AspectSet(List.of("mega_evolution=none"), Optional.empty());
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("mega_showdown", "lucarionite"),
                new MegaStone(new MegaGimmick(List.of("Lucario"), new MegaGimmick.AspectConditions(apply, revert))));
    }
}
