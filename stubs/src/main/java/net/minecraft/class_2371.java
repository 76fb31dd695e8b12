// Stand-in for Minecraft's DefaultedList (class_2371): a fixed-size list whose empty slots hold a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> items;
    private final E fill;

    private class_2371(int size, E fill) {
        items = new ArrayList<>(Collections.nCopies(size, fill));
        this.fill = fill;
    }

    public static <E> class_2371<E> ofSize(int size, E fill) { return new class_2371<>(size, fill); }

    @Override public E get(int i) { return items.get(i); }

    /**
     * A null element becomes the fill value here; Minecraft's list rejects null.
     */
    @Override public E set(int i, E e) { return items.set(i, e == null ? fill : e); }

    @Override public int size() { return items.size(); }

    @Override public void clear() { Collections.fill(items, fill); }
}
