// Stand-in for Mega Showdown's Effect.
package com.github.yajatkaul.mega_showdown.api.codec;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/** A form-change effect: sets aspect features ("feature=value", "none" removes) and applies extra properties. */
public class Effect {
    private static final Map<String, Effect> EFFECTS = Map.of("mega_showdown:mega_evolution", new Effect());

    /** The effect of that id, or null. */
    public static Effect getEffect(String id) {
        return EFFECTS.get(id);
    }

    public void applyEffects(Pokemon pokemon, List<String> aspects, Optional<String> properties, PokemonEntity entity) {
        for (String aspect : aspects) {
            int eq = aspect.indexOf('=');
            if (eq > 0) pokemon.setFeature(aspect.substring(0, eq), aspect.substring(eq + 1));
            else pokemon.setFeature(aspect, "true");
        }
        properties.ifPresent(p -> PokemonProperties.Companion.parse(p).apply(pokemon));
    }

    public void revertEffects(Pokemon pokemon, List<String> aspects, Optional<String> properties, PokemonEntity entity) {
        applyEffects(pokemon, aspects, properties, entity);
    }
}
