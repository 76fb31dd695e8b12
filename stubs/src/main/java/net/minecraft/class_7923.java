// Stand-in for Minecraft's Registries (class_7923): the global registries, with the vanilla content loaded.
package net.minecraft;

import java.lang.invoke.MethodHandles;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>("item", class_2960.method_60654("air"));
    public static final class_2378<class_1761> field_44687 = new class_2378<>("item_group");
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("entity_type", class_2960.method_60654("pig"));
    public static final class_7922<class_2248> BLOCK = new class_7922<>("block", class_2960.method_60654("air"));
    public static final class_2378<class_1291> STATUS_EFFECT = new class_2378<>("mob_effect");
    public static final class_2378<class_1320> ATTRIBUTE = new class_2378<>("attribute");

    static {
        // Vanilla content registers itself when these classes load (a class already loading is skipped).
        for (Class<?> c : new Class<?>[]{class_2246.class, class_1802.class, class_1299.class, class_1294.class, class_5134.class}) {
            try {
                MethodHandles.lookup().ensureInitialized(c);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private class_7923() {}
}
