// Stand-in for Minecraft's InputUtil (class_3675): key kinds and GLFW key names.
package net.minecraft;

import java.util.Map;

public final class class_3675 {
    /** Stand-in for InputUtil.Type: how a binding's code is read. */
    public enum class_307 {
        field_1668 // KEYSYM: a GLFW key code
    }

    private static final Map<Integer, String> NAMES = Map.ofEntries(
            Map.entry(32, "Space"), Map.entry(256, "Escape"), Map.entry(257, "Enter"), Map.entry(258, "Tab"),
            Map.entry(259, "Backspace"), Map.entry(262, "Right"), Map.entry(263, "Left"), Map.entry(264, "Down"),
            Map.entry(265, "Up"), Map.entry(340, "Left Shift"), Map.entry(341, "Left Control"),
            Map.entry(342, "Left Alt"));

    private class_3675() {}

    /** The name a GLFW key shows in the game: "Z" for printable keys, "Escape", "F3"... */
    public static String keyName(int code) {
        if (NAMES.containsKey(code)) return NAMES.get(code);
        if (code > 32 && code < 127) return String.valueOf((char) code);
        if (code >= 290 && code <= 314) return "F" + (code - 289);
        return "Key " + code;
    }

    /** The GLFW code of a key given by name, any case ("z", "escape", "f3", "left shift"); -1 if unknown. */
    public static int keyCode(String name) {
        for (int code = 32; code <= 348; code++) {
            if (keyName(code).equalsIgnoreCase(name)) return code;
        }
        return -1;
    }
}
