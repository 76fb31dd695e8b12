// Stand-in for Cobblemon's PokemonSpecies registry.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** All species, loaded once from data/cobblemon/species.json. */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        // Species come from one bundled JSON file read once at class load, unlike Cobblemon, which
        // fills this registry from data packs on each reload.
        try (var in = new InputStreamReader(PokemonSpecies.class.getResourceAsStream("/data/cobblemon/species.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                Species s = new Species(e.getAsJsonObject());
                BY_NAME.put(s.showdownId(), s);
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read species.json", ex);
        }
    }

    private PokemonSpecies() {}

    public Collection<Species> getImplemented() {
        return Collections.unmodifiableCollection(BY_NAME.values());
    }

    /** The species of that name (any case, "cobblemon:" prefix allowed), or null. */
    public static Species getByName(String name) {
        if (name == null) return null;
        return BY_NAME.get(name.toLowerCase(Locale.ROOT).replace("cobblemon:", ""));
    }
}
