// Stand-in for Cobblemon's MoveTarget.
package com.cobblemon.mod.common.battles;

/** Showdown move targets. */
public enum MoveTarget {
    normal, any, self, all, allAdjacent, allAdjacentFoes, allySide, allyTeam
}
