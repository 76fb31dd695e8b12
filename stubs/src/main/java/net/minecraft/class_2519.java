// Stand-in for Minecraft's NbtString (class_2519): a string tag.
package net.minecraft;

public final class class_2519 extends class_2520.Scalar {
    private class_2519(String value) { super(STRING, value); }

    public static class_2519 method_23256(String value) { return new class_2519(value); }
}
