// Stand-in for Minecraft's StatusEffect (class_1291): an effect kind, optionally with an attribute modifier per level.
package net.minecraft;

public class class_1291 {
    private final class_6880<class_1320> attribute;
    private final double amountPerLevel;

    public class_1291(class_6880<class_1320> attribute, double amountPerLevel) {
        this.attribute = attribute;
        this.amountPerLevel = amountPerLevel;
    }

    /** Adds the effect's modifier (amplifier 0 = level 1) to the entity. */
    void apply(class_1309 entity, int amplifier) {
        class_1324 inst = attribute == null ? null : entity.method_5996(attribute);
        // An effect changes at most one attribute in this stub, while Minecraft lets one effect
        // carry several attribute modifiers.
        if (inst != null) inst.addTemporaryModifier(new class_1322(modifierId(),
                amountPerLevel * (amplifier + 1), class_1322.class_1323.ADD_MULTIPLIED_TOTAL));
    }

    void remove(class_1309 entity) {
        class_1324 inst = attribute == null ? null : entity.method_5996(attribute);
        if (inst != null) inst.method_6200(modifierId());
    }

    private class_2960 modifierId() { return class_2960.method_60655("effect", toString().replace(':', '.')); }

    public String getTranslationKey() { return class_7923.STATUS_EFFECT.method_10221(this).toTranslationKey("effect"); }

    @Override public String toString() { return String.valueOf(class_7923.STATUS_EFFECT.method_10221(this)); }
}
