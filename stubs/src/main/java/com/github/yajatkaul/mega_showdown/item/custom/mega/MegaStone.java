// Stand-in for Mega Showdown's MegaStone item.
package com.github.yajatkaul.mega_showdown.item.custom.mega;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import net.minecraft.class_1792;

/** A Mega Stone, carrying its gimmick data. */
public class MegaStone extends class_1792 {
    private final MegaGimmick gimmick;

    public MegaStone(MegaGimmick gimmick) {
        super(new class_1792.class_1793().method_7889(1));
        this.gimmick = gimmick;
    }

    public MegaGimmick getGimmick() {
        return gimmick;
    }
}
