// Stand-in for Minecraft's KeyBinding (class_304): a named key with a press counter.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }

    /** Every key binding created so far, in creation order. */
    public static List<class_304> all() {
        return Collections.unmodifiableList(ALL);
    }

    /** A key went down with no screen open: every binding on that key counts a press. */
    public static void onKeyPressed(int code) {
        for (class_304 binding : ALL) {
            if (binding.code == code) binding.press();
        }
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** Counts one press, drained by {@link #method_1436()}. */
    public void press() {
        timesPressed++;
    }

    /** wasPressed: takes one counted press, false when none is left. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** matchesKey(keyCode, scanCode). */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == code;
    }

    /** getBoundKeyLocalizedText, e.g. "Z". */
    public class_2561 method_16007() {
        return class_2561.method_43470(class_3675.keyName(code));
    }
}
