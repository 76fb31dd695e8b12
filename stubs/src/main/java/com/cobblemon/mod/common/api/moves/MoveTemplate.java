// Stand-in for Cobblemon's MoveTemplate.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;
import net.minecraft.class_2561;

/** A move's fixed data, read from data/cobblemon/moves.json. */
public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;
    private final MoveTarget target;
    private final Double[] effectChances;

    public MoveTemplate(String name, ElementalType type, DamageCategory category, double power, double accuracy,
                        int pp, MoveTarget target, Double[] effectChances) {
        this.name = name;
        this.elementalType = type;
        this.damageCategory = category;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.target = target;
        this.effectChances = effectChances;
    }

    public String getName() {
        return name;
    }

    public class_2561 getDisplayName() {
        return class_2561.method_43471("cobblemon.move." + name);
    }

    public class_2561 getDescription() {
        return class_2561.method_43471("cobblemon.move." + name + ".desc");
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    /** Percent; 0 means the move never misses. */
    public double getAccuracy() {
        return accuracy;
    }

    public int getPp() {
        return pp;
    }

    public MoveTarget getTarget() {
        return target;
    }

    /** Chances (percent) of the move's secondary effects. */
    public Double[] getEffectChances() {
        return effectChances;
    }

    /** A new move with full PP. */
    public Move create() {
        return new Move(this, pp);
    }
}
