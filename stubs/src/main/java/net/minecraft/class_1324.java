// Stand-in for Minecraft's EntityAttributeInstance (class_1324): an entity's base value and modifiers of one attribute.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double baseValue;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Map<class_2960, Boolean> persistent = new LinkedHashMap<>();

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.comp_349().getDefaultValue();
    }

    public class_6880<class_1320> getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double v) { baseValue = v; }

    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }

    public Collection<class_1322> getModifiers() { return modifiers.values(); }

    public boolean isPersistent(class_2960 id) { return persistent.getOrDefault(id, false); }

    /** Adds a modifier that is saved with the entity (replacing one with the same id). */
    public void method_26837(class_1322 m) {
        modifiers.put(m.id(), m);
        persistent.put(m.id(), true);
    }

    /** Adds a modifier that is not saved (replacing one with the same id). */
    public void addTemporaryModifier(class_1322 m) {
        modifiers.put(m.id(), m);
        persistent.put(m.id(), false);
    }

    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        return modifiers.remove(id) != null;
    }

    /** Base plus additions, times (1 + the base multipliers), times each total multiplier, clamped. */
    public double getValue() {
        double v = baseValue;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) v += m.comp_2449();
        double result = v;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) result += v * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_TOTAL) result *= 1 + m.comp_2449();
        return attribute.comp_349().clamp(result);
    }
}
