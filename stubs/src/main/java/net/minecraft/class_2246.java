// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks of the flat world and the bone-meal jobs.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = register("air", new class_2248(0, false));
    public static final class_2248 STONE = register("stone", new class_2248(1.5f, true));
    public static final class_2248 DIRT = register("dirt", new class_2248(0.5f, true));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new Grass());
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(-1, true));
    public static final class_2248 OBSIDIAN = register("obsidian", new class_2248(50, true));
    public static final class_2248 FARMLAND = register("farmland", new class_2248(0.6f, true));
    public static final class_2248 WHEAT = register("wheat", new Crop());
    public static final class_2248 SHORT_GRASS = register("short_grass", new class_2248(0, false));
    public static final class_2248 POPPY = register("poppy", new class_2248(0, false));

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.BLOCK, class_2960.method_60654(path), block);
    }

    private class_2246() {}

    /** Grass block: bone meal grows short grass and the odd poppy on grass blocks around it. */
    private static final class Grass extends class_2248 implements class_2256 {
        Grass() { super(0.6f, true); }

        @Override public boolean method_9651(class_1937 world, class_2338 pos, class_2680 state) {
            return world.method_8320(pos.method_10084()).method_26215();
        }

        @Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
            // Sixteen tries inside the 5x5 square at this height, one in eight a poppy;
            // Minecraft's grass instead makes up to 128 random walks that can change height, and
            // picks flowers by biome.
            for (int i = 0; i < 16; i++) {
                class_2338 p = pos.method_10069(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
                if (world.method_8320(p).method_26204() == GRASS_BLOCK && world.method_8320(p.method_10084()).method_26215())
                    world.setBlockState(p.method_10084(), (random.nextInt(8) == 0 ? POPPY : SHORT_GRASS).getDefaultState());
            }
        }
    }

    /** Wheat: ages 0 to 7; bone meal adds 2 to 5. */
    private static final class Crop extends class_2248 implements class_2256 {
        Crop() { super(0, false); }

        @Override public boolean method_9651(class_1937 world, class_2338 pos, class_2680 state) { return state.getAge() < 7; }

        @Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
            world.setBlockState(pos, state.withAge(Math.min(7, state.getAge() + 2 + random.nextInt(4))));
        }
    }
}
