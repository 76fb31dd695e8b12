// Stand-in for Minecraft's NbtCompound (class_2487): named tags with Minecraft's defaults for missing keys.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /** Codec of compounds: both directions deep-copy. */
    public static final Codec<class_2487> field_25128 = Codec.of(
            class_2487::method_10553,
            nbt -> nbt instanceof class_2487 c ? c.method_10553() : new class_2487());

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte getType() { return COMPOUND; }

    public boolean method_33133() { return entries.isEmpty(); }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    /** Whether the key holds a tag of that type (99 = any number). */
    public boolean contains(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.getType() == type || type == 99 && e instanceof Scalar s && s.value instanceof Number);
    }

    public class_2520 method_10580(String key) { return entries.get(key); }

    /**
     * A null value is stored here; Minecraft's compound throws IllegalArgumentException for it.
     */
    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }

    public void method_10551(String key) { entries.remove(key); }

    public void putByte(String key, byte v) { entries.put(key, new Scalar(BYTE, v)); }

    public void method_10556(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }

    public void method_10569(String key, int v) { entries.put(key, new Scalar(INT, v)); }

    public void method_10548(String key, float v) { entries.put(key, new Scalar(FLOAT, v)); }

    public void putDouble(String key, double v) { entries.put(key, new Scalar(DOUBLE, v)); }

    public void method_10582(String key, String v) { entries.put(key, class_2519.method_23256(v)); }

    public void putIntArray(String key, int[] v) { entries.put(key, new Scalar(INT_ARRAY, v)); }

    /** Stores the UUID as an int array of four ints, most significant first. */
    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    private Number number(String key) {
        return entries.get(key) instanceof Scalar s ? s.asNumber() : 0;
    }

    public byte getByte(String key) { return number(key).byteValue(); }

    public boolean method_10577(String key) { return getByte(key) != 0; }

    public int method_10550(String key) { return number(key).intValue(); }

    public float method_10583(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public String method_10558(String key) {
        return entries.get(key) instanceof Scalar s && s.type == STRING ? (String) s.value : "";
    }

    public int[] getIntArray(String key) {
        return entries.get(key) instanceof Scalar s && s.type == INT_ARRAY ? (int[]) s.value : new int[0];
    }

    public UUID method_25926(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) throw new IllegalArgumentException("Not a UUID: " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** The stored compound (live), or a new empty one when the key holds none. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The stored list (live) when it is empty or holds {@code type}; else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.getHeldType() == type)) return l;
        return new class_2499();
    }

    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.copy()));
        return c;
    }

    @Override public class_2520 copy() { return method_10553(); }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override public int hashCode() { return entries.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "")
                .append(k.matches("[A-Za-z0-9._+-]+") ? k : Scalar.quote(k)).append(':').append(v));
        return sb.append('}').toString();
    }
}
