// Stand-in for Cobblemon's vitamin items (Protein...).
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Raises one stat's EVs by 10 (at most 252 per stat and 510 in total). */
public class VitaminItem extends class_1792 implements PokemonSelectingItem {
    private final Stats stat;

    public VitaminItem(Stats stat) {
        super(new class_1792.class_1793());
        this.stat = stat;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        return pokemon.getEvs().get(stat) < 252 && pokemon.getEvs().total() < 510;
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon) {
        if (!canUseOnPokemon(stack, pokemon)) return class_1271.fail(stack);
        int gain = Math.min(10, Math.min(252 - pokemon.getEvs().get(stat), 510 - pokemon.getEvs().total()));
        pokemon.getEvs().set(stat, pokemon.getEvs().get(stat) + gain);
        // One item is used up even in creative mode, unlike Cobblemon, which leaves a creative
        // player's stack alone.
        stack.method_7934(1);
        return class_1271.method_22427(stack);
    }
}
