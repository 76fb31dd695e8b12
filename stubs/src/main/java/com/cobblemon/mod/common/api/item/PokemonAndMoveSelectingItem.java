// Stand-in for Cobblemon's PokemonAndMoveSelectingItem.
package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** An item used on one move of a chosen Pokémon; the caller takes the item. */
public interface PokemonAndMoveSelectingItem {
    boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon);

    boolean canUseOnMove(class_1799 stack, Move move);

    void applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon, Move move);
}
