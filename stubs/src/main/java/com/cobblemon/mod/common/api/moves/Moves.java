// Stand-in for Cobblemon's Moves registry.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** All move templates, loaded once from data/cobblemon/moves.json. */
public final class Moves {
    public static final Moves INSTANCE = new Moves();
    private static final Map<String, MoveTemplate> BY_NAME = new LinkedHashMap<>();

    static {
        // Reads the moves once from a bundled JSON resource when the class loads, whereas
        // Cobblemon fills its move registry from loaded game data.
        try (var in = new InputStreamReader(Moves.class.getResourceAsStream("/data/cobblemon/moves.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                var chances = o.has("chances") ? o.getAsJsonArray("chances") : null;
                Double[] fx = new Double[chances == null ? 0 : chances.size()];
                for (int i = 0; i < fx.length; i++) fx[i] = chances.get(i).getAsDouble();
                String name = o.get("name").getAsString();
                BY_NAME.put(name, new MoveTemplate(name, ElementalType.get(o.get("type").getAsString()),
                        DamageCategories.INSTANCE.byName(o.get("cat").getAsString()),
                        o.has("power") ? o.get("power").getAsDouble() : 0, o.has("acc") ? o.get("acc").getAsDouble() : 0,
                        o.get("pp").getAsInt(), MoveTarget.valueOf(o.has("target") ? o.get("target").getAsString() : "normal"), fx));
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read moves.json", ex);
        }
    }

    private Moves() {}

    /** The template of that Showdown id (any case), or null. */
    public static MoveTemplate getByName(String name) {
        return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    public static Collection<MoveTemplate> all() {
        return Collections.unmodifiableCollection(BY_NAME.values());
    }
}
