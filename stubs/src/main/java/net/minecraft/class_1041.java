// Stand-in for Minecraft's Window (class_1041): a fixed scaled size of 427×240.
package net.minecraft;

public class class_1041 {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    /** getScaledWidth. */
    public int method_4486() {
        return WIDTH;
    }

    /** getScaledHeight. */
    public int method_4502() {
        return HEIGHT;
    }
}
