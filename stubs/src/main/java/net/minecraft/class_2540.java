// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable byte buffer with a read and a write index.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writer;
    private int reader;
    private final DataOutputStream out = new DataOutputStream(new OutputStream() {
        @Override public void write(int b) {
            if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
            data[writer++] = (byte) b;
        }
    });
    private final DataInputStream in = new DataInputStream(new InputStream() {
        @Override public int read() {
            if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writer + " bytes)");
            return data[reader++] & 0xFF;
        }
    });

    public int readableBytes() { return writer - reader; }

    private interface Io<T> { T run() throws IOException; }

    private <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_2540 method_53002(int v) { return io(() -> { out.writeInt(v); return this; }); }

    public int readInt() { return io(in::readInt); }

    public class_2540 method_52964(boolean v) { return io(() -> { out.writeBoolean(v); return this; }); }

    public boolean readBoolean() { return io(in::readBoolean); }

    /** UTF-8 bytes after their int length. */
    public class_2540 method_10814(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a fixed four-byte int here, unlike Minecraft's PacketByteBuf,
        // which writes a VarInt and rejects strings over its maximum length.
        return io(() -> { out.writeInt(b.length); out.write(b); return this; });
    }

    public String method_19772() {
        return io(() -> {
            // The length is read as a four-byte int with no upper limit, where Minecraft reads a
            // VarInt and checks it against a maximum.
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        });
    }

    /** The tag's type byte, then its body; a null tag is type 0. */
    public class_2540 method_10794(class_2520 nbt) {
        return io(() -> {
            out.writeByte(nbt == null ? 0 : nbt.getType());
            if (nbt != null) nbt.write(out);
            return this;
        });
    }

    /** The next tag as a compound, null for a null tag. */
    public class_2487 method_10798() {
        return io(() -> {
            byte type = in.readByte();
            if (type == 0) return null;
            if (type != class_2520.COMPOUND) throw new IOException("Expected a compound tag, got type " + type);
            return (class_2487) class_2520.read(type, in);
        });
    }
}
