// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab. Its icon and entries are computed on request.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entries;

    class_1761(class_7913 b) {
        displayName = b.displayName;
        icon = b.icon;
        entries = b.entries;
    }

    public class_2561 getDisplayName() { return displayName; }

    public class_1799 getIcon() { return icon == null ? class_1799.field_8037 : icon.get(); }

    /** Runs the entries callback and returns what it added. */
    public List<class_1799> getEntries() {
        class_7704 out = new class_7704();
        if (entries != null) entries.accept(class_5455.INSTANCE, out);
        return out.stacks;
    }

    /** Stand-in for ItemGroup.Builder. */
    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon;
        private class_7914 entries;

        public class_7913 method_47321(class_2561 name) {
            displayName = name;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() { return new class_1761(this); }
    }

    /** Stand-in for ItemGroup.EntryCollector: fills a tab for a display context (here the registries). */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_5455 displayContext, class_7704 entries);
    }

    /** Stand-in for ItemGroup.Entries: collects a tab's stacks. */
    public static class class_7704 {
        final List<class_1799> stacks = new ArrayList<>();

        public void method_45421(class_1935 item) { stacks.add(new class_1799(item)); }
    }
}
