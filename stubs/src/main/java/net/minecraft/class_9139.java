// Stand-in for Minecraft's PacketCodec (class_9139): encodes a value into a buffer and decodes it back.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> extends class_9141<B, V> {
    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }

            @Override public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }

    /** A codec writing nothing and always decoding to {@code value}. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        // Encoding any value passes silently here, unlike Minecraft's unit codec, which throws
        // when the value differs from this one.
        return method_56438((v, buf) -> { }, buf -> value);
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> get,
                                                    Function<T1, C> make) {
        return method_56438((v, buf) -> codec.encode(buf, get.apply(v)), buf -> make.apply(codec.decode(buf)));
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> get1,
                                                        class_9139<? super B, T2> codec2, Function<C, T2> get2,
                                                        BiFunction<T1, T2, C> make) {
        return method_56438((v, buf) -> {
            codec1.encode(buf, get1.apply(v));
            codec2.encode(buf, get2.apply(v));
        }, buf -> {
            T1 a = codec1.decode(buf);
            return make.apply(a, codec2.decode(buf));
        });
    }
}
