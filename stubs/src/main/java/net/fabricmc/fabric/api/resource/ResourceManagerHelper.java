// Stand-in for Fabric API's ResourceManagerHelper: built-in resource packs shipped inside a mod.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceManagerHelper {
    private static final Map<String, Path> BUILTIN_PACKS = new LinkedHashMap<>();

    private ResourceManagerHelper() {}

    /** Registers the pack in the mod's {@code resourcepacks/<path>} folder; IllegalStateException when it is missing. */
    public static synchronized boolean registerBuiltinResourcePack(class_2960 id, ModContainer container,
                                                                   ResourcePackActivationType activationType) {
        String folder = "resourcepacks/" + id.getPath();
        Path pack = container.findPath(folder).orElseThrow(() -> new IllegalStateException(
                "Mod " + container.getMetadata().getId() + " has no built-in pack " + folder));
        return BUILTIN_PACKS.putIfAbsent(id.toString(), pack) == null;
    }

    /** The registered packs by identifier (host-facing). */
    public static synchronized Map<String, Path> getBuiltinPacks() {
        return Map.copyOf(BUILTIN_PACKS);
    }
}
