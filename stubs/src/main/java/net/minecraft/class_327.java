// Stand-in for Minecraft's TextRenderer (class_327): measures and draws text with an AWT font.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
            .createGraphics().getFontMetrics(FONT);

    /** Height of a line of text, in pixels. */
    public final int fontHeight = 9;

    /** getWidth(String). */
    public int method_1727(String text) {
        return METRICS.stringWidth(plain(text));
    }

    /** getWidth(StringVisitable). */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /**
     * Draws text with its top-left corner at (x, y) in the graphics' current transform and returns
     * the x after it. As in the game, a color with (almost) no alpha is drawn opaque, and the
     * shadow is the color at a quarter brightness, one pixel down and right.
     */
    int draw(Graphics2D g, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        text = plain(text);
        g.setFont(FONT);
        if (shadow) {
            int dark = (color & 0xFF000000) | (color & 0xFCFCFC) >> 2;
            g.setColor(new Color(dark, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        return x + method_1727(text) + (shadow ? 1 : 0);
    }

    /** The text without its formatting codes (section sign and one character), which are never drawn. */
    private static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
