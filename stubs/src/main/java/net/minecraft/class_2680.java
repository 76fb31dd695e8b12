// Stand-in for Minecraft's BlockState (class_2680): a block with its age (the one property crops use).
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    private final int age;

    class_2680(class_2248 block, int age) {
        this.block = block;
        this.age = age;
    }

    public class_2248 method_26204() { return block; }

    /**
     * Only this one block counts here, whereas in Minecraft cave and void air are air too.
     */
    public boolean method_26215() { return block == class_2246.AIR; }

    public float method_26214(class_1937 world, class_2338 pos) { return block.getHardness(); }

    public int getAge() { return age; }

    public class_2680 withAge(int age) { return new class_2680(block, age); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.age == age; }

    @Override public int hashCode() { return block.hashCode() * 31 + age; }

    @Override public String toString() { return block + (age > 0 ? "[age=" + age + "]" : ""); }
}
