// Stand-in for Minecraft's RegistryKey (class_5321): the id of an entry of a registry of T.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
    public static <T> class_5321<T> of(String id) { return new class_5321<>(class_2960.method_60654(id)); }

    @Override public String toString() { return id.toString(); }
}
