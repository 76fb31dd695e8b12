// Stand-in for Cobblemon's MoveSet.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

/** Four move slots. */
public class MoveSet {
    private final Move[] slots = new Move[4];

    public Move get(int slot) {
        return slot >= 0 && slot < 4 ? slots[slot] : null;
    }

    /** The known moves (live objects), in slot order. */
    public List<Move> getMoves() {
        List<Move> moves = new ArrayList<>();
        for (Move m : slots) if (m != null) moves.add(m);
        return moves;
    }

    public void setMove(int slot, Move move) {
        slots[slot] = move;
    }
}
