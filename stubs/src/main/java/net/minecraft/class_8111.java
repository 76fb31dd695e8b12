// Stand-in for Minecraft's DamageTypes (class_8111): keys of the damage types used.
package net.minecraft;

public final class class_8111 {
    /**
     * Each key here is built from a bare path, whereas Minecraft's damage type keys also name the
     * damage type registry.
     */
    public static final class_5321<class_1282> field_42335 = class_5321.of("in_fire");
    public static final class_5321<class_1282> field_42337 = class_5321.of("on_fire");
    public static final class_5321<class_1282> field_42338 = class_5321.of("lava");
    public static final class_5321<class_1282> field_42354 = class_5321.of("freeze");
    public static final class_5321<class_1282> GENERIC = class_5321.of("generic");
    public static final class_5321<class_1282> MAGIC = class_5321.of("magic");
    public static final class_5321<class_1282> PLAYER_ATTACK = class_5321.of("player_attack");
    public static final class_5321<class_1282> MOB_ATTACK = class_5321.of("mob_attack");
    public static final class_5321<class_1282> EXPLOSION = class_5321.of("explosion");
    public static final class_5321<class_1282> PLAYER_EXPLOSION = class_5321.of("player_explosion");

    private class_8111() {}
}
