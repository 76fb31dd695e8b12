// Stand-in for Cobblemon's Species.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.FriendshipRequirement;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.class_4048;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** A species, read from one entry of data/cobblemon/species.json. */
public class Species {
    private final JsonObject json;
    private final String name;
    private final List<ElementalType> types;
    private final Map<Stats, Integer> baseStats;
    private final List<String> abilities = new ArrayList<>();
    private final FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();
    private final Behaviour behaviour;
    private FormData.Learnset learnset;
    private List<Evolution> evolutions;

    public Species(JsonObject json) {
        this.json = json;
        this.name = json.get("name").getAsString();
        this.types = types(json.getAsJsonArray("types"));
        this.baseStats = stats(json.getAsJsonArray("stats"));
        json.getAsJsonArray("abilities").forEach(a -> abilities.add(a.getAsString()));
        this.standardForm = new FormData(this, List.of(), null, null);
        if (json.has("forms")) {
            for (JsonElement e : json.getAsJsonArray("forms")) {
                JsonObject f = e.getAsJsonObject();
                List<String> aspects = new ArrayList<>();
                f.getAsJsonArray("aspects").forEach(a -> aspects.add(a.getAsString()));
                forms.add(new FormData(this, aspects,
                        f.has("types") ? types(f.getAsJsonArray("types")) : null,
                        f.has("stats") ? stats(f.getAsJsonArray("stats")) : null));
            }
        }
        boolean swims = json.has("swim"), flies = json.has("fly");
        this.behaviour = new Behaviour(new MoveBehaviour(
                new MoveBehaviour.Walk(json.has("walk") ? json.get("walk").getAsFloat() : 0.35f),
                new MoveBehaviour.Swim(swims, flag("breathe"), flag("lava"), flag("lavawalk"), swims ? json.get("swim").getAsFloat() : 0.3f),
                new MoveBehaviour.Fly(flies, flies ? json.get("fly").getAsFloat() : 0.3f)));
    }

    private boolean flag(String key) {
        return json.has(key) && json.get(key).getAsBoolean();
    }

    private static List<ElementalType> types(JsonArray array) {
        List<ElementalType> list = new ArrayList<>();
        array.forEach(t -> list.add(ElementalType.get(t.getAsString())));
        return list;
    }

    private static Map<Stats, Integer> stats(JsonArray array) {
        Map<Stats, Integer> map = new EnumMap<>(Stats.class);
        for (Stats s : Stats.values()) map.put(s, array.get(s.ordinal()).getAsInt());
        return map;
    }

    public String getName() {
        return name;
    }

    /** Lowercase id, e.g. "pikachu". */
    public String showdownId() {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    public int getNationalPokedexNumber() {
        return json.get("dex").getAsInt();
    }

    public List<ElementalType> getTypes() {
        return types;
    }

    public Map<Stats, Integer> getBaseStats() {
        return baseStats;
    }

    public List<String> getAbilities() {
        return abilities;
    }

    public ExperienceGroup getExperienceGroup() {
        return ExperienceGroup.byName(json.get("growth").getAsString());
    }

    public int getBaseExperienceYield() {
        return json.get("exp").getAsInt();
    }

    /** Chance of a male, or a negative value for genderless species. */
    public float getMaleRatio() {
        return json.has("male") ? json.get("male").getAsFloat() : 0.5f;
    }

    public class_4048 getHitbox() {
        JsonArray box = json.getAsJsonArray("hitbox");
        return class_4048.of(box.get(0).getAsFloat(), box.get(1).getAsFloat());
    }

    public float getBaseScale() {
        return json.has("scale") ? json.get("scale").getAsFloat() : 1f;
    }

    public Float getStandingEyeHeight() {
        return eye(0);
    }

    public Float getSwimmingEyeHeight() {
        return eye(1);
    }

    private Float eye(int i) {
        if (!json.has("eyes") || json.getAsJsonArray("eyes").get(i).isJsonNull()) return null;
        return json.getAsJsonArray("eyes").get(i).getAsFloat();
    }

    public Behaviour getBehaviour() {
        return behaviour;
    }

    /** Names of the model bones the client model has ("head", "arm_left", "arm_right"). */
    public List<String> getModelParts() {
        List<String> parts = new ArrayList<>();
        if (json.has("parts")) json.getAsJsonArray("parts").forEach(p -> parts.add(p.getAsString()));
        else parts.add("head");
        return parts;
    }

    /** The first form whose aspects the Pokémon all has, else the standard form. */
    public FormData getForm(java.util.Set<String> aspects) {
        for (FormData f : forms) if (aspects.containsAll(f.getAspects())) return f;
        return standardForm;
    }

    public FormData.Learnset getLearnset() {
        if (learnset == null) {
            Map<Integer, List<MoveTemplate>> map = new TreeMap<>();
            json.getAsJsonObject("moves").entrySet().forEach(e -> {
                List<MoveTemplate> list = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(m -> list.add(Moves.getByName(m.getAsString())));
                map.put(Integer.parseInt(e.getKey()), list);
            });
            learnset = new FormData.Learnset(map);
        }
        return learnset;
    }

    /** Built on first use, so evolution items are looked up after they are registered. */
    public List<Evolution> getEvolutions() {
        if (evolutions == null) {
            List<Evolution> list = new ArrayList<>();
            if (json.has("evolutions")) {
                for (JsonElement e : json.getAsJsonArray("evolutions")) {
                    JsonObject o = e.getAsJsonObject();
                    String result = o.get("result").getAsString();
                    String id = o.has("id") ? o.get("id").getAsString() : result;
                    List<Requirement> reqs = new ArrayList<>();
                    if (o.has("level")) reqs.add(new LevelRequirement(o.get("level").getAsInt()));
                    if (o.has("friendship")) reqs.add(new FriendshipRequirement(o.get("friendship").getAsInt()));
                    if (o.has("held")) reqs.add(new HeldItemRequirement(HeldItemRequirement.predicate(o.get("held").getAsString())));
                    PokemonProperties props = PokemonProperties.Companion.parse(result);
                    list.add(switch (o.get("kind").getAsString()) {
                        case "item" -> new ItemInteractionEvolution(id, props, reqs, HeldItemRequirement.predicate(o.get("item").getAsString()));
                        case "trade" -> new TradeEvolution(id, props, reqs);
                        default -> new LevelUpEvolution(id, props, reqs);
                    });
                }
            }
            evolutions = list;
        }
        return evolutions;
    }

    /** The species' behaviour; only its movement part is modelled. */
    public record Behaviour(MoveBehaviour moving) {
        public MoveBehaviour getMoving() {
            return moving;
        }
    }
}
