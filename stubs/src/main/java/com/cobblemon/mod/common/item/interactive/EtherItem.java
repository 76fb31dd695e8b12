// Stand-in for Cobblemon's Ether / Max Ether items.
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonAndMoveSelectingItem;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Restores 10 PP (Ether) or all PP (Max Ether) of one move. */
public class EtherItem extends class_1792 implements PokemonAndMoveSelectingItem {
    private final boolean max;

    public EtherItem(boolean max) {
        super(new class_1792.class_1793());
        this.max = max;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        return pokemon.getMoveSet().getMoves().stream().anyMatch(m -> canUseOnMove(stack, m));
    }

    @Override
    public boolean canUseOnMove(class_1799 stack, Move move) {
        return move.getCurrentPp() < move.getMaxPp();
    }

    @Override
    public void applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon, Move move) {
        // The stack is never shrunk here, unlike Cobblemon, which uses up one Ether outside
        // creative mode.
        move.setCurrentPp(max ? move.getMaxPp() : move.getCurrentPp() + 10);
    }
}
