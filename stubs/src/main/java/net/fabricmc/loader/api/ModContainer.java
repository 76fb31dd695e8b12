// Stand-in for Fabric Loader's ModContainer: one mod found on the class path, with its fabric.mod.json and files.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ModContainer {
    private final JsonObject json;
    private final URL descriptor;
    private Path root;

    /** A mod described by the fabric.mod.json at that URL (a file in a directory or an entry of a jar). */
    public ModContainer(JsonObject json, URL descriptor) {
        this.json = json;
        this.descriptor = descriptor;
    }

    public ModMetadata getMetadata() {
        String id = json.get("id").getAsString();
        return () -> id;
    }

    /** A file of the mod, by its path relative to the mod's root, if it exists. */
    public Optional<Path> findPath(String file) {
        Path path = getRootPath().resolve(file);
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }

    /** The folder or jar root that holds the mod's fabric.mod.json. */
    private synchronized Path getRootPath() {
        if (root == null) {
            try {
                URI uri = descriptor.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystem zip;
                    try {
                        zip = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        zip = FileSystems.getFileSystem(uri);
                    }
                    root = zip.getPath("/");
                } else {
                    root = Path.of(uri).getParent();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return root;
    }

    /** Class names listed under that entrypoint key (plain strings or objects with "value"). */
    public List<String> getEntrypointClasses(String key) {
        JsonObject entrypoints = json.getAsJsonObject("entrypoints");
        return entrypoints == null ? List.of() : names(entrypoints.getAsJsonArray(key), "value");
    }

    /** The mixin config files named under "mixins" (plain strings or objects with "config"). */
    public List<String> getMixinConfigs() {
        return names(json.getAsJsonArray("mixins"), "config");
    }

    private static List<String> names(JsonArray array, String member) {
        List<String> names = new ArrayList<>();
        if (array == null) return names;
        for (JsonElement element : array) {
            names.add(element.isJsonObject() ? element.getAsJsonObject().get(member).getAsString() : element.getAsString());
        }
        return names;
    }
}
