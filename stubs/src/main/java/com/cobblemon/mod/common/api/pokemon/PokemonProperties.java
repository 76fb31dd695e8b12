// Stand-in for Cobblemon's PokemonProperties.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.pokemon.Ability;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A partial Pokémon description, "species key=value ...": only the named fields are set. */
public class PokemonProperties {
    public static final Companion Companion = new Companion();
    /**
     * Only these twelve ball ids pass parse here, whereas Cobblemon recognises every registered
     * Poké Ball, such as the moon or love ball.
     */
    private static final List<String> BALLS = List.of("poke_ball", "great_ball", "ultra_ball", "master_ball", "net_ball",
            "dive_ball", "dusk_ball", "heal_ball", "quick_ball", "timer_ball", "luxury_ball", "premier_ball");
    private static final List<String> GENDERS = List.of("male", "female", "genderless");

    private String species;
    private Integer level;
    private Boolean shiny;
    private Nature nature;
    private String ability;
    private String gender;
    private String pokeball;
    private Integer friendship;
    private final MoveTemplate[] moves = new MoveTemplate[4];
    /** Other key=value pairs: aspect features such as mega_evolution=mega. */
    private final Map<String, String> features = new LinkedHashMap<>();

    public String getSpecies() {
        return species;
    }

    /** A new Pokémon of the named species (level 5 unless given), with the named fields applied. */
    public Pokemon create() {
        Species s = PokemonSpecies.getByName(species);
        if (s == null) throw new IllegalArgumentException("No species given");
        Pokemon pokemon = new Pokemon(s, level != null ? level : 5);
        apply(pokemon);
        return pokemon;
    }

    /** Changes only the fields these properties name. */
    public void apply(Pokemon pokemon) {
        if (species != null && PokemonSpecies.getByName(species) != pokemon.getSpecies()) {
            pokemon.setSpecies(PokemonSpecies.getByName(species));
        }
        if (level != null && level != pokemon.getLevel()) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (nature != null) pokemon.setNature(nature);
        if (ability != null) pokemon.setAbility(new Ability(ability));
        if (gender != null) pokemon.setGender(gender);
        if (pokeball != null) pokemon.setCaughtBall(pokeball);
        if (friendship != null) pokemon.setFriendship(friendship);
        for (int i = 0; i < 4; i++) if (moves[i] != null) pokemon.getMoveSet().setMove(i, moves[i].create());
        features.forEach(pokemon::setFeature);
    }

    /** Kotlin-style companion: parsing. */
    public static final class Companion {
        private Companion() {}

        /** Parses "species key=value ..."; an unknown species or a bad value throws with a message. */
        public PokemonProperties parse(String text) {
            PokemonProperties p = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int eq = token.indexOf('=');
                if (eq < 0) {
                    if (token.equalsIgnoreCase("shiny")) p.shiny = true;
                    else if (p.species == null && PokemonSpecies.getByName(token) != null) p.species = PokemonSpecies.getByName(token).showdownId();
                    else throw new IllegalArgumentException("Unknown species: " + token);
                    continue;
                }
                String key = token.substring(0, eq).toLowerCase(Locale.ROOT), value = token.substring(eq + 1).toLowerCase(Locale.ROOT);
                switch (key) {
                    case "species" -> {
                        if (PokemonSpecies.getByName(value) == null) throw new IllegalArgumentException("Unknown species: " + value);
                        p.species = PokemonSpecies.getByName(value).showdownId();
                    }
                    case "level", "lvl" -> p.level = number(key, value, 1, 100);
                    case "friendship" -> p.friendship = number(key, value, 0, 255);
                    case "shiny" -> {
                        if (!value.matches("true|false|yes|no")) throw bad(key, value);
                        p.shiny = value.equals("true") || value.equals("yes");
                    }
                    case "nature" -> {
                        p.nature = Nature.byName(value.replace("cobblemon:", ""));
                        if (p.nature == null) throw bad(key, value);
                    }
                    case "ability" -> {
                        p.ability = value.replace("cobblemon:", "");
                        if (!Ability.exists(p.ability)) throw bad(key, value);
                    }
                    case "gender" -> {
                        if (!GENDERS.contains(value)) throw bad(key, value);
                        p.gender = value;
                    }
                    case "pokeball" -> {
                        p.pokeball = value.replace("cobblemon:", "");
                        if (!BALLS.contains(p.pokeball)) throw bad(key, value);
                    }
                    case "move_1", "move_2", "move_3", "move_4" -> {
                        MoveTemplate t = Moves.getByName(value);
                        if (t == null) throw bad(key, value);
                        p.moves[key.charAt(5) - '1'] = t;
                    }
                    default -> p.features.put(key, value);
                }
            }
            return p;
        }

        private static int number(String key, String value, int min, int max) {
            try {
                int n = Integer.parseInt(value);
                if (n >= min && n <= max) return n;
            } catch (NumberFormatException ignored) {
            }
            throw bad(key, value);
        }

        private static IllegalArgumentException bad(String key, String value) {
            return new IllegalArgumentException("Invalid value for " + key + ": " + value);
        }
    }
}
