// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes every living entity has here.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20, 1, 1024);
    /**
     * Minecraft's movement speed attribute defaults to 0.7, not 0.1.
     */
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.1, 0, 1024);
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0, 0, 30);
    public static final class_6880<class_1320> field_23725 = register("generic.armor_toughness", 0, 0, 20);
    /**
     * Minecraft's default is 2, not 1.
     */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 1, 0, 2048);
    public static final class_6880<class_1320> field_51578 = register("generic.water_movement_efficiency", 0, 0, 1);

    private static class_6880<class_1320> register(String id, double def, double min, double max) {
        return class_2378.registerEntry(class_7923.ATTRIBUTE, class_2960.method_60654(id), new class_1320("attribute.name." + id, def, min, max));
    }

    private class_5134() {}
}
