// Stand-in for Cobblemon's Move.
package com.cobblemon.mod.common.api.moves;

/** A move a Pokémon knows, with its current PP. */
public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
        this.currentPp = Math.max(0, Math.min(currentPp, template.getPp()));
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public void setCurrentPp(int pp) {
        currentPp = Math.max(0, Math.min(pp, getMaxPp()));
    }

    public int getMaxPp() {
        // Ignores raised PP stages, which Cobblemon adds to max PP.
        return template.getPp();
    }
}
