// Stand-in for Minecraft's Items (class_1802): the handful of vanilla items the jobs use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = register("air");
    public static final class_1792 STONE = register("stone");
    public static final class_1792 DIRT = register("dirt");
    public static final class_1792 GRASS_BLOCK = register("grass_block");
    public static final class_1792 OBSIDIAN = register("obsidian");
    public static final class_1792 WHEAT_SEEDS = register("wheat_seeds");
    public static final class_1792 WHEAT = register("wheat");
    public static final class_1792 BONE_MEAL = register("bone_meal");
    public static final class_1792 APPLE = register("apple");
    public static final class_1792 STICK = register("stick");
    public static final class_1792 DIAMOND = register("diamond");

    /**
     * Only these eleven items are registered here; Minecraft's Items registers every vanilla item.
     */
    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(path), new class_1792(new class_1792.class_1793()));
    }

    private class_1802() {}
}
