// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar) and the off hand (slot 36).
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.ofSize(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.ofSize(1, class_1799.field_8037);
    public int selectedSlot;
    private final class_1657 player;

    public class_1661(class_1657 player) { this.player = player; }

    /**
     * There are no armor slots here, so the size is 37 with the off hand at 36, unlike Minecraft's
     * 41 and 40.
     */
    public int method_5439() { return field_7547.size() + field_7544.size(); }

    public class_1799 method_5438(int slot) {
        return slot < 36 ? field_7547.get(slot) : slot == 36 ? field_7544.get(0) : class_1799.field_8037;
    }

    public void setStack(int slot, class_1799 stack) {
        if (slot < 36) field_7547.set(slot, stack);
        else if (slot == 36) field_7544.set(0, stack);
    }

    public class_1799 getMainHandStack() { return field_7547.get(selectedSlot); }

    /** Merges the stack into matching stacks, then empty slots (selected slot first); drops the rest. */
    public void method_7398(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = -1; i < 36 && !stack.method_7960(); i++) {
                int slot = i < 0 ? selectedSlot : i;
                class_1799 s = field_7547.get(slot);
                // Stacks merge on item alone here; Minecraft also needs equal components.
                if (pass == 0 && !s.method_7960() && s.method_7909() == stack.method_7909()) {
                    int n = Math.min(stack.getCount(), s.getMaxCount() - s.getCount());
                    s.increment(n);
                    stack.method_7934(n);
                } else if (pass == 1 && s.method_7960()) {
                    int n = Math.min(stack.getCount(), stack.getMaxCount());
                    field_7547.set(slot, stack.method_46651(n));
                    stack.method_7934(n);
                }
            }
        }
        // Leftovers are only traced; Minecraft's offerOrDrop spawns them as a dropped item.
        if (!stack.method_7960()) host.Trace.emit("world", player.method_5477().getString() + " dropped " + stack);
    }

    public void clone(class_1661 other) {
        for (int i = 0; i < method_5439(); i++) setStack(i, other.method_5438(i).copy());
        selectedSlot = other.selectedSlot;
    }

    public class_2499 writeNbt() {
        class_2499 list = new class_2499();
        for (int i = 0; i < method_5439(); i++) {
            if (method_5438(i).method_7960()) continue;
            class_2487 nbt = method_5438(i).toNbt();
            nbt.putByte("Slot", (byte) i);
            list.add(nbt);
        }
        return list;
    }

    public void readNbt(class_2499 list) {
        for (int i = 0; i < method_5439(); i++) setStack(i, class_1799.field_8037);
        for (int i = 0; i < list.size(); i++) setStack(list.method_10602(i).getByte("Slot"), class_1799.fromNbt(list.method_10602(i)));
    }
}
