// Stand-in for Brigadier's FloatArgumentType: a float with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier, only a lower bound: no floatArg(), no floatArg(min, max), no maximum check.
 */
public final class FloatArgumentType implements ArgumentType<Float> {
    private final float min;

    private FloatArgumentType(float min) {
        this.min = min;
    }

    public static FloatArgumentType floatArg(float min) { return new FloatArgumentType(min); }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        if (value < min) {
            reader.setCursor(start);
            throw reader.error("Float must not be less than " + min + ", found " + value);
        }
        return value;
    }
}
