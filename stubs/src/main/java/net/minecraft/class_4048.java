// Stand-in for Minecraft's EntityDimensions (class_4048): width, height and eye height of an entity.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186, float eyeHeight) {
    /** Dimensions with the usual eye height (85% of the height). */
    public static class_4048 of(float width, float height) { return new class_4048(width, height, height * 0.85f); }

    /** changing: dimensions that scale with the entity. */
    public static class_4048 method_18385(float width, float height) { return of(width, height); }

    public class_4048 method_18383(float scale) { return new class_4048(comp_2185 * scale, comp_2186 * scale, eyeHeight * scale); }

    public class_4048 method_55685(float eyeHeight) { return new class_4048(comp_2185, comp_2186, eyeHeight); }

    /** The box of these dimensions standing at x, y, z. */
    public class_238 getBoxAt(double x, double y, double z) {
        double r = comp_2185 / 2.0;
        return new class_238(x - r, y, z - r, x + r, y + comp_2186, z + r);
    }
}
