// Stand-in for Mega Showdown's MegaGimmick.
package com.github.yajatkaul.mega_showdown.gimmick;

import java.util.List;
import java.util.Optional;

/** A Mega Stone's data: the species it works for and the aspects it applies. */
public record MegaGimmick(List<String> pokemons, AspectConditions aspect_conditions) {
    /** The aspects applied on Mega Evolution and on reverting. */
    public record AspectConditions(AspectSet aspectApply, AspectSet aspectRevert) {
    }

    /** Aspect strings ("feature=value") and optional extra Pokémon properties. */
    public record AspectSet(List<String> aspects, Optional<String> pokemonProperties) {
    }
}
