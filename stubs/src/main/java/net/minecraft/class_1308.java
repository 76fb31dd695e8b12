// Stand-in for Minecraft's MobEntity (class_1308): a plain mob that can walk somewhere.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408(this);

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public class_1408 getNavigation() { return navigation; }

    @Override public void tick() {
        navigation.tick();
        super.tick();
    }
}
