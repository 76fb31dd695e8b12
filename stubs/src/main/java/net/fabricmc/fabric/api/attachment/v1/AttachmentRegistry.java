// Stand-in for Fabric API's AttachmentRegistry: builds and registers attachment types by identifier.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class AttachmentRegistry {
    private static final Map<String, AttachmentType<?>> TYPES = Collections.synchronizedMap(new LinkedHashMap<>());

    private AttachmentRegistry() {}

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    /** Every registered type, in registration order (players save and load the persistent ones). */
    public static Collection<AttachmentType<?>> getAll() {
        // Fabric API's public AttachmentRegistry has no getAll; this stub adds it.
        synchronized (TYPES) {
            return List.copyOf(TYPES.values());
        }
    }

    private record Type<A>(class_2960 identifier, Codec<A> persistenceCodec, boolean copyOnDeath,
                           Supplier<A> initializer) implements AttachmentType<A> {}

    public static final class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> codec;
        private boolean copyOnDeath;

        private Builder() {}

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        /** Registers the type; an identifier can be registered only once. */
        public AttachmentType<A> buildAndRegister(class_2960 id) {
            AttachmentType<A> type = new Type<>(id, codec, copyOnDeath, initializer);
            if (TYPES.putIfAbsent(id.toString(), type) != null) {
                throw new IllegalArgumentException("Attachment type " + id + " is already registered");
            }
            return type;
        }
    }
}
