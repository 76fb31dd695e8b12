// Stand-in for Brigadier's Suggestion: a completion text replacing a span of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange range, String text) {
    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The same completion over a wider span, filled in from the input. */
    Suggestion expand(String input, StringRange wider) {
        if (wider.equals(range)) return this;
        return new Suggestion(wider, input.substring(wider.start(), range.start()) + text + input.substring(range.end(), wider.end()));
    }
}
