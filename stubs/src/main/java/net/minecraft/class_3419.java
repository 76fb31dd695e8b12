// Stand-in for Minecraft's SoundCategory (class_3419).
package net.minecraft;

public enum class_3419 { MASTER, field_15254, PLAYERS }
