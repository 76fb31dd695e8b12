// Stand-in for Cobblemon's RenderablePokemon.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_1799;

import java.util.Set;

/** What is needed to draw a Pokémon: species, aspects, held item. */
public record RenderablePokemon(Species species, Set<String> aspects, class_1799 heldItem) {
}
