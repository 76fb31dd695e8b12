// Stand-in for Cobblemon's Ability.
package com.cobblemon.mod.common.pokemon;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** An ability by its id; display name and description are translation keys. */
public record Ability(String name) {
    private static final Set<String> KNOWN = new HashSet<>();

    static {
        try (var in = new InputStreamReader(Ability.class.getResourceAsStream("/data/cobblemon/abilities.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(e -> KNOWN.add(e.getAsString()));
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read abilities.json", ex);
        }
    }

    /** Whether an ability of that id exists (data/cobblemon/abilities.json). */
    public static boolean exists(String name) {
        return KNOWN.contains(name);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    public String getDescription() {
        return "cobblemon.ability." + name + ".desc";
    }
}
