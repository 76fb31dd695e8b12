// Stand-in for Minecraft's ExplosionBehavior (class_5362): optional explosion rules (the default ones are used).
package net.minecraft;

public class class_5362 {
}
