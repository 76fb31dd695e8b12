// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) { random = new java.util.Random(seed); }

    /** Restarts the sequence (tests make chance rolls certain with it). */
    public void setSeed(long seed) { random.setSeed(seed); }

    public boolean method_43056() { return random.nextBoolean(); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public float method_43057() { return random.nextFloat(); }
}
