// Stand-in for Minecraft's DrawContext (class_332): paints into a BufferedImage.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Everything drawn goes through the matrix stack's current transform. Also the frame's vertex consumers. */
public class class_332 implements class_4597 {
    private final BufferedImage image;
    private final Graphics2D g;
    private final class_4587 matrices = new class_4587();
    private static final class_327 LABELS = new class_327();

    public class_332(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public BufferedImage image() {
        return image;
    }

    /** getMatrices. */
    public class_4587 method_51448() {
        return matrices;
    }

    private Graphics2D pen(int argb) {
        g.setTransform(matrices.transform());
        g.setColor(new Color(argb, true));
        return g;
    }

    /** fill(x1, y1, x2, y2, argb); the corners may come in any order. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        pen(color).fill(new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** drawBorder(x, y, width, height, argb): a one-pixel frame inside the box. */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawText(renderer, text, x, y, color, shadow): returns the x after the text. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        g.setTransform(matrices.transform());
        if (text instanceof class_5250 styled && styled.getColor() != null) {
            color = (color & 0xFF000000) | styled.getColor().getColorValue();
        }
        return renderer.draw(g, text.getString(), x, y, color, shadow);
    }

    /** drawTextWithShadow(renderer, text, x, y, color). */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow(renderer, text, centerX, y, color). */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }

    /** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight): a blank outlined placeholder. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        placeholder(x, y, width, height);
    }

    /** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight): a placeholder. */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        placeholder(x, y, width, height);
    }

    private void placeholder(int x, int y, int width, int height) {
        method_25294(x, y, x + width, y + height, 0x40FFFFFF);
        method_49601(x, y, width, height, 0xFF9A9A9A);
    }

    /** drawItem(stack, x, y): a 16×16 box labelled with the item's name. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) itemBox(stack, x, y, 16);
    }

    /** A square box of the given size labelled with the item's name, one word a line. */
    void itemBox(class_1799 stack, int x, int y, int size) {
        method_25294(x, y, x + size, y + size, 0xFF6B5030);
        method_49601(x, y, size, size, 0xFFE0C080);
        String[] words = stack.method_7964().getString().split(" ");
        float scale = size / 40f;
        class_327 renderer = LABELS;
        matrices.method_22903();
        matrices.method_46416(x + size / 2f, y + size / 2f - words.length * 4.5f * scale, 0);
        matrices.method_22905(scale, scale, 1);
        for (int i = 0; i < words.length; i++) {
            class_2561 word = class_2561.method_43470(words[i]);
            method_51439(renderer, word, -renderer.method_27525(word) / 2, i * 9, 0xFFFFFFFF, false);
        }
        matrices.method_22909();
    }

    /** drawItemInSlot(renderer, stack, x, y): the stack size in the corner when above one. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        if (stack.getCount() <= 1) return;
        class_2561 count = class_2561.method_43470(String.valueOf(stack.getCount()));
        method_27535(renderer, count, x + 17 - renderer.method_27525(count), y + 9, 0xFFFFFFFF);
    }

    /** drawItemTooltip(renderer, stack, x, y): the item's name in a tooltip box beside the point. */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        class_2561 name = stack.method_7964();
        int w = renderer.method_27525(name);
        int tx = Math.min(x + 12, image.getWidth() - w - 4);
        int ty = Math.max(y - 12, 4);
        method_25294(tx - 3, ty - 3, tx + w + 3, ty + 11, 0xF0100010);
        method_49601(tx - 3, ty - 3, w + 6, 14, 0xFF5000FF);
        method_27535(renderer, name, tx, ty, 0xFFFFFFFF);
    }
}
