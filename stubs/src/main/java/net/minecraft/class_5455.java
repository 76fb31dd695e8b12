// Stand-in for Minecraft's DynamicRegistryManager (class_5455): access to the registries (one shared instance).
package net.minecraft;

public final class class_5455 {
    public static final class_5455 INSTANCE = new class_5455();

    private class_5455() {}
}
