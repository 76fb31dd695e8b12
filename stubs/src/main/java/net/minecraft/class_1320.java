// Stand-in for Minecraft's EntityAttribute (class_1320): an attribute with its default and range.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double defaultValue, min, max;

    public class_1320(String translationKey, double defaultValue, double min, double max) {
        this.translationKey = translationKey;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    /**
     * Every attribute clamps here; in Minecraft only ClampedEntityAttribute clamps, and other
     * attributes return values unchanged.
     */
    public double clamp(double v) { return Math.max(min, Math.min(max, v)); }

    public String getTranslationKey() { return translationKey; }

    @Override public String toString() { return String.valueOf(class_7923.ATTRIBUTE.method_10221(this)); }
}
