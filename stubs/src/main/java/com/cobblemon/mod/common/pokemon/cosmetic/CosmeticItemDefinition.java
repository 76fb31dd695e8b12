// Stand-in for Cobblemon's CosmeticItemDefinition.
package com.cobblemon.mod.common.pokemon.cosmetic;

import java.util.List;

/** An item a Pokémon can wear, and the species that can (all when empty). */
public record CosmeticItemDefinition(String itemId, List<String> species) {
}
