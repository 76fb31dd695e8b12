// Stand-in for Minecraft's ItemPredicate (class_2073): matches stacks of the listed items (any item when none).
package net.minecraft;

import java.util.Optional;

public record class_2073(Optional<class_6885<class_1792>> comp_1784) {
    public static class_2073 of(class_1792... items) { return new class_2073(Optional.of(class_6885.of(items))); }

    public boolean method_8970(class_1799 stack) {
        return comp_1784.map(items -> items.contains(stack.method_7909())).orElse(true);
    }
}
