// Stand-in for Minecraft's MutableText (class_5250): text with formatting and appended parts.
// Translation keys resolve through every assets/<ns>/lang/en_us.json found on the class path.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 f) {
        formatting.add(f);
        return this;
    }

    public class_5250 append(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 append(String text) { return append(class_2561.method_43470(text)); }

    /** The last colour formatting, or null. */
    public class_124 getColor() {
        class_124 c = null;
        for (class_124 f : formatting) if (f.getColorValue() != null) c = f;
        return c;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translate(key, args));
        for (class_2561 t : siblings) sb.append(t.getString());
        return sb.toString();
    }

    /**
     * Gives the plain text here, while Minecraft's toString gives a debug form showing content and
     * style.
     */
    @Override public String toString() { return getString(); }

    /** The en_us text of the key, with its arguments filled in; the key itself when unknown. */
    public static String translate(String key, Object... args) {
        String pattern = languageMap().get(key);
        if (pattern == null) return key;
        // With no arguments the pattern comes back raw, so "%%" stays doubled, unlike Minecraft,
        // which turns it into one percent sign.
        if (args.length == 0) return pattern;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            // String.format accepts any Java conversion, while Minecraft's translatable text reads
            // only %s, %n$s and %%.
            return String.format(pattern, plain);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> languageMap() {
        if (lang == null) {
            lang = new HashMap<>();
            Set<String> seen = new HashSet<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
                if (!entry.isEmpty()) scan(new File(entry), seen);
        }
        return lang;
    }

    private static void scan(File file, Set<String> seen) {
        if (!seen.add(file.getAbsolutePath())) return;
        try {
            if (file.isDirectory()) {
                File[] namespaces = new File(file, "assets").listFiles();
                if (namespaces == null) return;
                for (File ns : namespaces) {
                    Path p = ns.toPath().resolve("lang/en_us.json");
                    if (Files.isRegularFile(p)) try (InputStream in = Files.newInputStream(p)) { load(in); }
                }
            } else if (file.isFile() && file.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry je = e.nextElement();
                        if (je.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                            try (InputStream in = jar.getInputStream(je)) { load(in); }
                    }
                    // A manifest-only jar (as Surefire writes) lists the real class path.
                    Manifest mf = jar.getManifest();
                    String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                    if (cp != null) for (String url : cp.trim().split("\\s+")) {
                        if (url.isEmpty()) continue;
                        try {
                            scan(new File(file.toURI().resolve(url)), seen);
                        } catch (RuntimeException ignored) {
                            // not a file URL
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // unreadable entry: no translations from it
        }
    }

    private static void load(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> m = new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
            // Values are kept as written, while Minecraft's language loader rewrites %d and %f
            // conversions to %s.
            if (m != null) lang.putAll(m);
        }
    }
}
