// Stand-in for Minecraft's ModelPart (class_630): a named model bone with a rotation.
package net.minecraft;

public class class_630 {
    private final String name;
    /** pitch, yaw, roll in radians. */
    public float field_3654;
    public float field_3675;
    public float field_3674;

    public class_630(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
