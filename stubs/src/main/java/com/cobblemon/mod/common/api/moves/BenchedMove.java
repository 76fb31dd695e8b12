// Stand-in for Cobblemon's BenchedMove.
package com.cobblemon.mod.common.api.moves;

/** A move the Pokémon knows but has not equipped. */
public record BenchedMove(MoveTemplate moveTemplate, int ppRaisedStages) {
    public MoveTemplate getMoveTemplate() {
        return moveTemplate;
    }
}
