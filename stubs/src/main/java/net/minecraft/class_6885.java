// Stand-in for Minecraft's RegistryEntryList (class_6885): a fixed list of registry entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class class_6885<T> implements Iterable<class_6880<T>> {
    private final List<class_6880<T>> entries;

    private class_6885(List<class_6880<T>> entries) { this.entries = entries; }

    @SafeVarargs
    public static <T> class_6885<T> of(T... values) {
        List<class_6880<T>> list = new ArrayList<>();
        for (T v : values) list.add(new class_6880<>(v));
        return new class_6885<>(list);
    }

    /**
     * Takes a raw value compared by identity; Minecraft's contains takes a RegistryEntry.
     */
    public boolean contains(T value) {
        for (class_6880<T> e : entries) if (e.comp_349() == value) return true;
        return false;
    }

    @Override public Iterator<class_6880<T>> iterator() { return entries.iterator(); }
}
