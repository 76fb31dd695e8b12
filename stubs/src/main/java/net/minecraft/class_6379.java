// Stand-in for Minecraft's Selectable (class_6379): marks a widget the screen can focus (narration not modelled).
package net.minecraft;

public interface class_6379 {
}
