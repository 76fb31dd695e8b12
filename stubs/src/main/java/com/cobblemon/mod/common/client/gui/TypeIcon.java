// Stand-in for Cobblemon's TypeIcon.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** One or two type badges: a coloured placeholder box with the type's name. */
public class TypeIcon {
    private static final int[] COLOURS = {0xA8A878, 0xF08030, 0x6890F0, 0x78C850, 0xF8D030, 0x98D8D8, 0xC03028, 0xA040A0,
            0xE0C068, 0xA890F0, 0xF85888, 0xA8B820, 0xB8A038, 0x705898, 0x7038F8, 0x705848, 0xB8B8D0, 0xEE99AC};

    private final int x, y;
    private final ElementalType type, secondaryType;
    private final boolean centeredX, small;
    private final float secondaryOffset, opacity;

    /**
     * doubleCenteredOffset is ignored in this stub, unlike Cobblemon, which uses it to shift a
     * centred pair of badges.
     */
    public TypeIcon(int x, int y, ElementalType type, ElementalType secondaryType, boolean centeredX, boolean small,
                    float secondaryOffset, float doubleCenteredOffset, float opacity) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.secondaryType = secondaryType;
        this.centeredX = centeredX;
        this.small = small;
        this.secondaryOffset = secondaryOffset;
        this.opacity = opacity;
    }

    public void render(class_332 context) {
        int w = small ? 18 : 36, h = small ? 9 : 12;
        int count = secondaryType == null ? 1 : 2;
        int left = centeredX ? x - count * w / 2 : x;
        badge(context, type, left, w, h);
        if (secondaryType != null) badge(context, secondaryType, left + w + (int) secondaryOffset, w, h);
    }

    private void badge(class_332 context, ElementalType t, int left, int w, int h) {
        int alpha = Math.round(opacity * 255) << 24;
        context.method_25294(left, y, left + w, y + h, alpha | COLOURS[t.getTextureXMultiplier()]);
        String name = small ? t.getName().substring(0, 3).toUpperCase() : t.getName().toUpperCase();
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(name), left + 1, y + 1, alpha | 0xFFFFFF, false);
    }
}
