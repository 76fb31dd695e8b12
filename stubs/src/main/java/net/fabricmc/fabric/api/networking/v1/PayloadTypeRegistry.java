// Stand-in for Fabric API's PayloadTypeRegistry: the codec of every play payload id, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.HashMap;
import java.util.Map;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("S2C");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("C2S");

    private final String direction;
    private final Map<String, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }
    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }

    public synchronized <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id,
                                                                              class_9139<? super B, T> codec) {
        String key = id.id().toString();
        if (codecs.containsKey(key)) {
            throw new IllegalArgumentException("Packet type " + key + " is already registered for " + direction);
        }
        codecs.put(key, codec);
        return id;
    }

    /** The codec registered for that id; IllegalArgumentException when there is none in this direction. */
    public synchronized class_9139<? super B, ? extends class_8710> codec(class_8710.class_9154<?> id) {
        class_9139<? super B, ? extends class_8710> codec = codecs.get(id.id().toString());
        if (codec == null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is not registered for " + direction);
        }
        return codec;
    }

    /**
     * The payload as the other side sees it: encoded with the registered codec into a fresh buffer bound to the
     * registries, then decoded from it; an unregistered type or a codec that leaves bytes unread throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T transfer(T payload, class_9129 buf) {
        class_9139<? super B, class_8710> codec = (class_9139<? super B, class_8710>) codec(payload.method_56479());
        codec.encode((B) buf, payload);
        T copy = (T) codec.decode((B) buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes()
                    + " bytes unread");
        }
        return copy;
    }
}
