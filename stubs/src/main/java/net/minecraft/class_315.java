// Stand-in for Minecraft's GameOptions (class_315): the one option the mod reads.
package net.minecraft;

public class class_315 {
    /** hudHidden (F1). */
    public boolean field_1842;
}
