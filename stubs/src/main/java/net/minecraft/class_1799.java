// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    /**
     * A stack holds only an item and a count; Minecraft stacks also carry components, which are
     * never stored or saved here.
     */
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** The item, air for the empty stack. */
    public class_1792 method_7909() { return item == null ? class_1802.AIR : item; }

    public boolean method_7960() { return item == null || item == class_1802.AIR || count <= 0; }

    public int getCount() { return method_7960() ? 0 : count; }

    public void setCount(int count) { if (this != field_8037) this.count = count; }

    public void method_7934(int n) { setCount(count - n); }

    public void increment(int n) { setCount(count + n); }

    public int getMaxCount() { return method_7909().getMaxCount(); }

    public class_1799 copy() { return method_7960() ? field_8037 : new class_1799(item, count); }

    public class_1799 method_46651(int n) { return method_7960() ? field_8037 : new class_1799(item, n); }

    public class_2561 method_7964() { return method_7909().method_7848(); }

    /** {id, count}; the empty stack writes an empty compound. */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        if (!method_7960()) {
            nbt.method_10582("id", method_7909().toString());
            nbt.method_10569("count", count);
        }
        return nbt;
    }

    /** The stack written by toNbt; empty for an unknown item. */
    public static class_1799 fromNbt(class_2487 nbt) {
        class_2960 id = class_2960.method_60654(nbt.method_10558("id"));
        if (!class_7923.field_41178.containsId(id)) return field_8037;
        return new class_1799(class_7923.field_41178.method_10223(id), nbt.method_10550("count"));
    }

    @Override public String toString() { return getCount() + " " + method_7909(); }
}
