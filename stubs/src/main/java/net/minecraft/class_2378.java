// Stand-in for Minecraft's Registry (class_2378): values by identifier, in registration order.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(String name) { this.name = name; }

    /** Registers value under id (a later value under the same id replaces it) and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        V old = registry.byId.put(id, value);
        if (old != null) registry.ids.remove(old);
        registry.ids.put(value, id);
        return value;
    }

    /** Registers and wraps the value as a registry entry. */
    public static <T> class_6880<T> registerEntry(class_2378<T> registry, class_2960 id, T value) {
        return new class_6880<>(method_10230(registry, id, value));
    }

    /** The value, or null when nothing is registered under id. */
    public T method_10223(class_2960 id) { return byId.get(id); }

    /** The value's id, or null when it is not registered. */
    public class_2960 method_10221(T value) { return ids.get(value); }

    @Override public Iterator<T> iterator() { return byId.values().iterator(); }

    @Override public String toString() { return "Registry[" + name + "]"; }
}
