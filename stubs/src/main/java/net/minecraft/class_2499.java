// Stand-in for Minecraft's NbtList (class_2499): an ordered list of tags of one type.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override public byte getType() { return LIST; }

    /** Type id of the elements, 0 while empty. */
    public byte getHeldType() { return items.isEmpty() ? 0 : items.get(0).getType(); }

    @Override public class_2520 get(int i) { return items.get(i); }

    @Override public int size() { return items.size(); }

    @Override public class_2520 set(int i, class_2520 e) {
        // The only element may be replaced by a tag of another type here; Minecraft's list keeps
        // its element type and throws then.
        check(e, 1);
        return items.set(i, e);
    }

    @Override public void add(int i, class_2520 e) {
        check(e, 0);
        items.add(i, e);
    }

    @Override public class_2520 remove(int i) { return items.remove(i); }

    private void check(class_2520 e, int allowed) {
        if (items.size() > allowed && e.getType() != getHeldType())
            throw new UnsupportedOperationException("Trying to add tag of type " + e.getType() + " to list of " + getHeldType());
    }

    /** The compound at i, or a new empty one. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    /** The string at i, the text of another primitive, or "". */
    public String method_10608(int i) {
        // A compound or list element gives an empty string here; Minecraft's list gives its text
        // form.
        return i >= 0 && i < items.size() && items.get(i) instanceof Scalar s ? s.asString() : "";
    }

    @Override public class_2499 copy() {
        class_2499 l = new class_2499();
        for (class_2520 e : items) l.items.add(e.copy());
        return l;
    }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getHeldType());
        out.writeInt(items.size());
        for (class_2520 e : items) e.write(out);
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i > 0 ? "," : "").append(items.get(i));
        return sb.append(']').toString();
    }
}
