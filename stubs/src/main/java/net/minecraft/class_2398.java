// Stand-in for Minecraft's ParticleTypes (class_2398): the particle types the mod names.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11203 = of("cloud");
    public static final class_2394 field_11204 = of("effect");
    public static final class_2394 field_11205 = of("crit");
    public static final class_2394 field_11227 = of("enchanted_hit");
    public static final class_2394 field_11214 = of("portal");
    public static final class_2394 field_23190 = of("reverse_portal");
    public static final class_2394 field_11207 = of("end_rod");
    public static final class_2394 field_11240 = of("flame");
    public static final class_2394 field_11202 = of("splash");
    public static final class_2394 field_29644 = of("electric_spark");
    public static final class_2394 field_28013 = of("snowflake");
    public static final class_2394 field_11211 = of("happy_villager");
    public static final class_2394 field_11249 = of("witch");
    public static final class_2394 field_11201 = of("heart");

    /**
     * These types are not put in any registry here; Minecraft registers each in the particle type
     * registry.
     */
    private static class_2394 of(String path) { return new class_2394(class_2960.method_60654(path)); }

    private class_2398() {}
}
