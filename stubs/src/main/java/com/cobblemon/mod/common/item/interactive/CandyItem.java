// Stand-in for Cobblemon's CandyItem (Rare Candy).
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1792;
import net.minecraft.class_3222;

/** A candy granting the experience its calculator gives. */
public class CandyItem extends class_1792 {
    private final Calculator calculator;

    public CandyItem(Calculator calculator) {
        super(new class_1792.class_1793());
        this.calculator = calculator;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /** Experience a candy gives to a Pokémon. */
    @FunctionalInterface
    public interface Calculator {
        int calculate(class_3222 player, Pokemon pokemon);
    }

    /** Rare Candy: exactly what the next level needs (0 at level 100). */
    public static int toNextLevel(class_3222 player, Pokemon pokemon) {
        if (pokemon.getLevel() >= 100) return 0;
        return pokemon.getSpecies().getExperienceGroup().getExperience(pokemon.getLevel() + 1) - pokemon.getExperience();
    }
}
