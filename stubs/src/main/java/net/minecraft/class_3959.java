// Stand-in for Minecraft's RaycastContext (class_3959): the segment and options of a block raycast.
package net.minecraft;

public class class_3959 {
    final class_243 start, end;
    final class_3960 shape;

    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluids, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shape = shape;
    }

    /** Stand-in for RaycastContext.ShapeType: COLLIDER skips blocks without collision, OUTLINE hits any non-air block. */
    public enum class_3960 { field_17558, OUTLINE }

    /** Stand-in for RaycastContext.FluidHandling (the flat world has no fluids). */
    public enum class_242 { field_1348 }
}
