// Stand-in for Cobblemon's PokemonSelectingItem.
package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** An item used on a chosen Pokémon. */
public interface PokemonSelectingItem {
    boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon);

    /** Uses the item (taking it from the stack) and returns the resulting stack. */
    class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon);
}
