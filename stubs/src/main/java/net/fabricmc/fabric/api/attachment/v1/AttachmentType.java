// Stand-in for Fabric API's AttachmentType: the key and rules of one kind of data attached to entities.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

import java.util.function.Supplier;

public interface AttachmentType<A> {
    class_2960 identifier();

    /** How the value is saved with its holder; null when it is not saved. */
    Codec<A> persistenceCodec();

    default boolean isPersistent() {
        return persistenceCodec() != null;
    }

    /** Whether a respawned player gets the value of the dead one. */
    boolean copyOnDeath();

    /** Makes the default value; null when there is none. */
    Supplier<A> initializer();
}
