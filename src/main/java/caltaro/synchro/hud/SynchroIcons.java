/*
 * Draws a single type sprite from the shared small type-icon sheet, picking its column from the
 * type's texture multiplier and scaling the 18-pixel sprite to a requested size centred on a
 * point.
 */
package caltaro.synchro.hud;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public final class SynchroIcons {

    public static final class_2960 TYPES_SMALL =
            class_2960.method_60655("cobblemon", "textures/gui/types_small.png");

    // Each sprite is 18×18 px; sheet is 324×18 (18 types in a horizontal strip)
    private static final int SPRITE_PX = 18;
    private static final int SHEET_W   = 324;
    private static final int SHEET_H   = 18;

    /**
     * Draws a Cobblemon type icon centred at (cx, cy), scaled to the given size.
     */
    public static void drawTypeIcon(class_332 ctx, ElementalType type,
                                    int cx, int cy, int size) {
        // The sheet is one row, so the multiplier picks the column: a multiplier of 3 starts the
        // sprite at u = 54, with v always 0.
        int textureU = type.getTextureXMultiplier() * SPRITE_PX;
        float scale  = (float) size / SPRITE_PX;
        int   ox     = cx - size / 2;
        // For size 12, scale is 12/18 ≈ 0.67 and the corner sits 6 px up and left of (cx, cy);
        // integer halving shifts odd sizes toward the top-left.
        int   oy     = cy - size / 2;

        class_4587 ms = ctx.method_51448();
        ms.method_22903();
        ms.method_46416(ox, oy, 0f);
        ms.method_22905(scale, scale, 1f);
        ctx.method_25290(TYPES_SMALL, 0, 0,
                textureU, 0f,
                SPRITE_PX, SPRITE_PX,
                SHEET_W,   SHEET_H);
        ms.method_22909();
    }

    private SynchroIcons() {}
}
