// Stand-in for Brigadier's StringRange: a [start, end) span of the command input.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public int getStart() { return start; }
    public boolean isEmpty() { return start == end; }
    public String get(String input) { return input.substring(start, end); }
}
