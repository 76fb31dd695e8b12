// Stand-in for Minecraft's NbtElement (class_2520): base of the NBT tags, with the primitive tags as Scalar.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte BYTE = 1, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8, LIST = 9, COMPOUND = 10, INT_ARRAY = 11;

    byte getType();

    class_2520 copy();

    /** Writes the tag's body (not its type byte). */
    void write(DataOutput out) throws IOException;

    /** Reads a tag body of the given type. */
    static class_2520 read(byte type, DataInput in) throws IOException {
        // Short (2), byte array (7) and long array (12), which Minecraft's NBT also has, are not
        // read here and throw IOException like an unknown type.
        switch (type) {
            case COMPOUND: {
                class_2487 c = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.method_10566(key, read(t, in));
                }
                return c;
            }
            case LIST: {
                class_2499 list = new class_2499();
                byte t = in.readByte();
                for (int i = in.readInt(); i > 0; i--) list.add(read(t, in));
                return list;
            }
            case BYTE: return new Scalar(BYTE, in.readByte());
            case INT: return new Scalar(INT, in.readInt());
            case LONG: return new Scalar(LONG, in.readLong());
            case FLOAT: return new Scalar(FLOAT, in.readFloat());
            case DOUBLE: return new Scalar(DOUBLE, in.readDouble());
            case STRING: return class_2519.method_23256(in.readUTF());
            case INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new Scalar(INT_ARRAY, a);
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }

    /** A primitive tag: byte, int, long, float, double, string or int array. Immutable. */
    class Scalar implements class_2520 {
        final byte type;
        final Object value;

        Scalar(byte type, Object value) {
            this.type = type;
            this.value = value;
        }

        @Override public byte getType() { return type; }

        @Override public class_2520 copy() { return type == INT_ARRAY ? new Scalar(type, ((int[]) value).clone()) : this; }

        /** The number this tag holds, 0 for a non-number. */
        public Number asNumber() { return value instanceof Number n ? n : 0; }

        /** The tag's text: the string itself, or the value written out. */
        public String asString() { return value instanceof String s ? s : toString(); }

        @Override public void write(DataOutput out) throws IOException {
            switch (type) {
                case BYTE -> out.writeByte((Byte) value);
                case INT -> out.writeInt((Integer) value);
                case LONG -> out.writeLong((Long) value);
                case FLOAT -> out.writeFloat((Float) value);
                case DOUBLE -> out.writeDouble((Double) value);
                case STRING -> out.writeUTF((String) value);
                default -> {
                    int[] a = (int[]) value;
                    out.writeInt(a.length);
                    for (int i : a) out.writeInt(i);
                }
            }
        }

        @Override public boolean equals(Object o) {
            return o instanceof Scalar s && s.type == type
                    && (type == INT_ARRAY ? java.util.Arrays.equals((int[]) value, (int[]) s.value) : value.equals(s.value));
        }

        @Override public int hashCode() { return type == INT_ARRAY ? java.util.Arrays.hashCode((int[]) value) : value.hashCode(); }

        @Override public String toString() {
            return switch (type) {
                case BYTE -> value + "b";
                case LONG -> value + "L";
                case FLOAT -> value + "f";
                case DOUBLE -> value + "d";
                case STRING -> quote((String) value);
                case INT_ARRAY -> {
                    StringBuilder sb = new StringBuilder("[I;");
                    int[] a = (int[]) value;
                    for (int i = 0; i < a.length; i++) sb.append(i > 0 ? "," : "").append(a[i]);
                    yield sb.append(']').toString();
                }
                default -> value.toString();
            };
        }

        static String quote(String s) {
            // Always uses double quotes; Minecraft's string tag switches to single quotes when the
            // first quote character in the text is a double quote.
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
    }
}
