// Stand-in for Minecraft's StatusEffects (class_1294): the effects the mod names.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5904 = register("speed", class_5134.field_23719, 0.2);
    public static final class_6880<class_1291> field_5899 = register("poison", null, 0);
    public static final class_6880<class_1291> field_5923 = register("water_breathing", null, 0);
    public static final class_6880<class_1291> field_38092 = register("darkness", null, 0);
    public static final class_6880<class_1291> field_5909 = register("slowness", class_5134.field_23719, -0.15);
    public static final class_6880<class_1291> field_5919 = register("blindness", null, 0);
    public static final class_6880<class_1291> field_5916 = register("nausea", null, 0);
    public static final class_6880<class_1291> field_5925 = register("night_vision", null, 0);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", null, 0);

    /**
     * Each effect here keeps only an id, at most one attribute and its amount per level; Minecraft
     * also gives every effect a category and a colour.
     */
    private static class_6880<class_1291> register(String id, class_6880<class_1320> attribute, double amount) {
        return class_2378.registerEntry(class_7923.STATUS_EFFECT, class_2960.method_60654(id), new class_1291(attribute, amount));
    }

    private class_1294() {}
}
