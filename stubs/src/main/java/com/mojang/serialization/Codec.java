// Stand-in for DataFixerUpper's Codec: only the NBT round trip that attachment persistence needs.
package com.mojang.serialization;

import net.minecraft.class_2520;

import java.util.function.Function;

public interface Codec<A> {
    class_2520 toNbt(A value);

    A fromNbt(class_2520 nbt);

    static <A> Codec<A> of(Function<A, ? extends class_2520> to, Function<class_2520, A> from) {
        return new Codec<>() {
            @Override public class_2520 toNbt(A value) { return to.apply(value); }

            @Override public A fromNbt(class_2520 nbt) { return from.apply(nbt); }
        };
    }
}
