// Stand-in for Minecraft's Block (class_2248): hardness, whether it collides, and its default state.
package net.minecraft;

public class class_2248 {
    private final float hardness;
    private final boolean solid;
    private final class_2680 defaultState = new class_2680(this, 0);

    public class_2248(float hardness, boolean solid) {
        this.hardness = hardness;
        this.solid = solid;
    }

    public float getHardness() { return hardness; }

    /** Whether the block has a full collision cube (plants and air have none). */
    public boolean isSolid() { return solid; }

    public class_2680 getDefaultState() { return defaultState; }

    @Override public String toString() { return String.valueOf(class_7923.BLOCK.method_10221(this)); }
}
