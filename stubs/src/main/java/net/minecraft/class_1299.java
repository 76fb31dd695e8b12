// Stand-in for Minecraft's EntityType (class_1299): an entity kind with its dimensions and a factory.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    /**
     * This stub registers only these five types, while Minecraft registers every vanilla entity
     * type, so a lookup of any other entity id finds nothing here.
     */
    public static final class_1299<class_1657> PLAYER = register("player", new class_4048(0.6f, 1.8f, 1.62f), null);
    public static final class_1299<class_1308> PIG = register("pig", class_4048.of(0.9f, 0.9f), class_1308::new);
    public static final class_1299<class_1308> COW = register("cow", class_4048.of(0.9f, 1.4f), class_1308::new);
    public static final class_1299<class_1308> ZOMBIE = register("zombie", new class_4048(0.6f, 1.95f, 1.74f), class_1308::new);
    public static final class_1299<class_1308> VILLAGER = register("villager", new class_4048(0.6f, 1.95f, 1.62f), class_1308::new);

    private final class_4048 dimensions;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(class_4048 dimensions, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.dimensions = dimensions;
        this.factory = factory;
    }

    public static <T extends class_1297> class_1299<T> register(String id, class_4048 dimensions,
                                                                BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>(dimensions, factory));
    }

    public class_4048 getDimensions() { return dimensions; }

    /** A new entity of this type in the world (not yet spawned), or null when the type has no factory. */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.apply(this, world); }

    public String getTranslationKey() { return class_7923.field_41177.method_10221(this).toTranslationKey("entity"); }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }
}
