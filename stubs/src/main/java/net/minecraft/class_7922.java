// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry with a default entry for unknown ids.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(String name, class_2960 defaultId) {
        super(name);
        this.defaultId = defaultId;
    }

    /** The value, or the default one when nothing is registered under id. */
    @Override public T method_10223(class_2960 id) {
        T v = super.method_10223(id);
        return v != null ? v : super.method_10223(defaultId);
    }

    /** Whether something is registered under exactly this id. */
    public boolean containsId(class_2960 id) { return super.method_10223(id) != null; }

    /** The value's id, or the default id for an unregistered value. */
    @Override public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }
}
