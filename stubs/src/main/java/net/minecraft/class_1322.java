// Stand-in for Minecraft's EntityAttributeModifier (class_1322): an id, an amount and how it applies.
package net.minecraft;

public record class_1322(class_2960 id, double comp_2449, class_1323 operation) {
    /** Stand-in for EntityAttributeModifier.Operation. */
    public enum class_1323 {
        /** Adds the amount to the base. */
        field_6328,
        /** Adds amount × base (after the additions). */
        field_6330,
        /** Multiplies the result by 1 + amount. */
        ADD_MULTIPLIED_TOTAL
    }
}
