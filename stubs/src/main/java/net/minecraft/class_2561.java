// Stand-in for Minecraft's Text (class_2561): chat text, literal or translated from the lang files.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) { return new class_5250(text, null); }

    static class_5250 method_43471(String key) { return new class_5250(null, key); }

    /** Translated text whose %s (or %1$s) slots take the given arguments. */
    static class_5250 method_43473() { return new class_5250("", null); }
}
