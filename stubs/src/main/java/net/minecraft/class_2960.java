// Stand-in for Minecraft's Identifier (class_2960): a namespaced id such as "minecraft:stone".
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // Unchecked here, whereas Minecraft's Identifier rejects invalid namespace or path
        // characters.
        return new class_2960(namespace, path);
    }

    /** "ns:path", or "minecraft:path" when the namespace is left out. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** Same as method_60654. */
    public static class_2960 parse(String id) { return method_60654(id); }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    /** e.g. "item" → "item.ns.path". */
    public String toTranslationKey(String prefix) { return prefix + "." + namespace + "." + path.replace('/', '.'); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }

    /**
     * Orders by the whole "ns:path" string, whereas Minecraft's Identifier compares the path
     * first, then the namespace.
     */
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
