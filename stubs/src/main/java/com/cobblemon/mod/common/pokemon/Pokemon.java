// Stand-in for Cobblemon's Pokemon.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.BenchedMoves;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_5455;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/** A Pokémon: species, level and experience, friendship, nature, IVs/EVs, ability, aspects, items, moves. */
public class Pokemon {
    public static final Companion Companion = new Companion();
    private static final Random RANDOM = new Random();

    private Species species;
    private int level = 1;
    private int experience;
    private int friendship = 50;
    private Nature nature = Nature.HARDY;
    private Ability ability;
    private String gender = "genderless";
    private boolean shiny;
    private String caughtBall = "poke_ball";
    /** Aspect features, e.g. mega_evolution=mega; each value other than true/false/none is an aspect. */
    private final Map<String, String> features = new TreeMap<>();
    private final PokemonStats ivs = new PokemonStats();
    private final PokemonStats evs = new PokemonStats();
    private final MoveSet moveSet = new MoveSet();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private class_1799 heldItem = class_1799.field_8037;
    private class_1799 cosmeticItem = class_1799.field_8037;
    private class_2487 persistentData = new class_2487();
    private UUID ownerUUID;
    private String originalTrainerName;

    private Pokemon(Species species) {
        this.species = species;
        this.ability = new Ability(species.getAbilities().get(0));
    }

    /** A new wild Pokémon: random IVs, nature and gender, the last four moves learnt by its level. */
    public Pokemon(Species species, int level) {
        this(species);
        for (Stats s : Stats.values()) ivs.set(s, RANDOM.nextInt(32));
        nature = Nature.values()[RANDOM.nextInt(25)];
        float male = species.getMaleRatio();
        gender = male < 0 ? "genderless" : RANDOM.nextFloat() < male ? "male" : "female";
        shiny = RANDOM.nextInt(8192) == 0;
        setLevel(level);
        List<MoveTemplate> known = new ArrayList<>();
        species.getLearnset().getLevelUpMoves().forEach((lvl, list) -> {
            if (lvl <= level) list.forEach(t -> { known.remove(t); known.add(t); });
        });
        List<MoveTemplate> last = known.subList(Math.max(0, known.size() - 4), known.size());
        for (int i = 0; i < last.size(); i++) moveSet.setMove(i, last.get(i).create());
    }

    public Species getSpecies() {
        return species;
    }

    /** Changes species (evolution, properties); the ability keeps its slot, the rest stays. */
    public void setSpecies(Species newSpecies) {
        int slot = Math.max(0, species.getAbilities().indexOf(ability.getName()));
        species = newSpecies;
        List<String> abilities = newSpecies.getAbilities();
        ability = new Ability(abilities.get(Math.min(slot, abilities.size() - 1)));
    }

    public FormData getForm() {
        return species.getForm(getAspects());
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int newLevel) {
        level = Math.max(1, Math.min(100, newLevel));
        experience = species.getExperienceGroup().getExperience(level);
    }

    public int getExperience() {
        return experience;
    }

    /** Adds experience and raises the level while the total reaches the next level (up to 100). */
    public void addExperience(SidemodExperienceSource source, int amount) {
        // Unlike Cobblemon, whose addExperience also teaches the level-up moves of the levels
        // gained and returns what changed, this stub only adds experience and raises the level.
        if (amount <= 0 || level >= 100) return;
        ExperienceGroup group = species.getExperienceGroup();
        experience = Math.min(experience + amount, group.getExperience(100));
        while (level < 100 && experience >= group.getExperience(level + 1)) level++;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int value) {
        friendship = Math.max(0, Math.min(255, value));
    }

    /** Raises friendship (capped at 255); true when it changed. */
    public boolean incrementFriendship(int amount, boolean ignoreCaps) {
        int before = friendship;
        setFriendship(friendship + amount);
        return friendship != before;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public void setCaughtBall(String ball) {
        caughtBall = ball;
    }

    public PokemonStats getIvs() {
        return ivs;
    }

    public PokemonStats getEvs() {
        return evs;
    }

    /** The usual stat formula: base, IV, EV/4, level, nature. */
    public int getStat(Stats stat) {
        int core = (2 * getForm().getBaseStat(stat) + ivs.get(stat) + evs.get(stat) / 4) * level / 100;
        if (stat == Stats.HP) return core + level + 10;
        return (int) ((core + 5) * nature.multiplier(stat));
    }

    public List<ElementalType> getTypes() {
        return getForm().getTypes();
    }

    public ElementalType getPrimaryType() {
        return getTypes().get(0);
    }

    public ElementalType getSecondaryType() {
        return getTypes().size() > 1 ? getTypes().get(1) : null;
    }

    /** "shiny" when shiny, plus every aspect feature's value ("mega_evolution=mega" gives "mega"). */
    public Set<String> getAspects() {
        Set<String> aspects = new LinkedHashSet<>();
        if (shiny) aspects.add("shiny");
        features.forEach((k, v) -> aspects.add(v.equals("true") ? k : v));
        return aspects;
    }

    /** Sets an aspect feature; "false" or "none" removes it. */
    public void setFeature(String name, String value) {
        if (value.equals("false") || value.equals("none")) features.remove(name);
        else features.put(name, value);
    }

    public class_1799 getHeldItem() {
        return heldItem;
    }

    public class_1799 getCosmeticItem() {
        return cosmeticItem;
    }

    public void setCosmeticItem(class_1799 stack) {
        cosmeticItem = stack;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public BenchedMoves getBenchedMoves() {
        return benchedMoves;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID uuid) {
        ownerUUID = uuid;
    }

    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    public List<Evolution> getEvolutions() {
        return species.getEvolutions();
    }

    /** Writes the whole state into {@code nbt} and returns it. */
    public class_2487 saveToNBT(class_5455 registries, class_2487 nbt) {
        nbt.method_10582("Species", "cobblemon:" + species.showdownId());
        nbt.method_10569("Level", level);
        nbt.method_10569("Experience", experience);
        nbt.method_10569("Friendship", friendship);
        nbt.method_10582("Nature", nature.getName());
        nbt.method_10582("Ability", ability.getName());
        nbt.method_10582("Gender", gender);
        nbt.method_10556("Shiny", shiny);
        nbt.method_10582("Pokeball", caughtBall);
        List<String> feats = new ArrayList<>();
        features.forEach((k, v) -> feats.add(k + "=" + v));
        nbt.method_10582("Features", String.join(";", feats));
        nbt.method_10566("IVs", saveStats(ivs));
        nbt.method_10566("EVs", saveStats(evs));
        class_2499 moves = new class_2499();
        for (int i = 0; i < 4; i++) {
            Move m = moveSet.get(i);
            if (m == null) continue;
            class_2487 tag = new class_2487();
            tag.method_10569("Slot", i);
            tag.method_10582("MoveName", m.getName());
            tag.method_10569("MovePP", m.getCurrentPp());
            moves.add(tag);
        }
        nbt.method_10566("MoveSet", moves);
        class_2499 benched = new class_2499();
        for (BenchedMove b : benchedMoves) {
            class_2487 tag = new class_2487();
            tag.method_10582("MoveName", b.getMoveTemplate().getName());
            tag.method_10569("PPRaisedStages", b.ppRaisedStages());
            benched.add(tag);
        }
        nbt.method_10566("BenchedMoves", benched);
        nbt.method_10566("HeldItem", heldItem.toNbt());
        nbt.method_10566("CosmeticItem", cosmeticItem.toNbt());
        nbt.method_10566("PersistentData", persistentData.method_10553());
        if (ownerUUID != null) nbt.method_10582("OwnerUUID", ownerUUID.toString());
        if (originalTrainerName != null) nbt.method_10582("OriginalTrainerName", originalTrainerName);
        return nbt;
    }

    private static class_2487 saveStats(PokemonStats stats) {
        class_2487 tag = new class_2487();
        for (Stats s : Stats.values()) tag.method_10569(s.getShowdownId(), stats.get(s));
        return tag;
    }

    /** Kotlin-style companion: reading Pokémon back from NBT. */
    public static final class Companion {
        private Companion() {}

        /** A fresh Pokémon read from the tag (unknown keys ignored), or null when it names no known species. */
        public Pokemon loadFromNBT(class_5455 registries, class_2487 nbt) {
            if (nbt == null) return null;
            Species species = PokemonSpecies.getByName(nbt.method_10558("Species"));
            if (species == null) return null;
            Pokemon p = new Pokemon(species);
            p.level = Math.max(1, Math.min(100, nbt.method_10550("Level")));
            p.experience = Math.max(nbt.method_10550("Experience"), species.getExperienceGroup().getExperience(p.level));
            p.friendship = nbt.method_10545("Friendship") ? nbt.method_10550("Friendship") : 50;
            Nature nature = Nature.byName(nbt.method_10558("Nature"));
            if (nature != null) p.nature = nature;
            if (nbt.method_10545("Ability")) p.ability = new Ability(nbt.method_10558("Ability"));
            if (nbt.method_10545("Gender")) p.gender = nbt.method_10558("Gender");
            p.shiny = nbt.method_10577("Shiny");
            if (nbt.method_10545("Pokeball")) p.caughtBall = nbt.method_10558("Pokeball");
            for (String f : nbt.method_10558("Features").split(";")) {
                int eq = f.indexOf('=');
                if (eq > 0) p.features.put(f.substring(0, eq), f.substring(eq + 1));
            }
            for (Stats s : Stats.values()) {
                p.ivs.set(s, nbt.method_10562("IVs").method_10550(s.getShowdownId()));
                p.evs.set(s, nbt.method_10562("EVs").method_10550(s.getShowdownId()));
            }
            class_2499 moves = nbt.method_10554("MoveSet", 10);
            for (int i = 0; i < moves.size(); i++) {
                class_2487 tag = moves.method_10602(i);
                MoveTemplate t = Moves.getByName(tag.method_10558("MoveName"));
                int slot = tag.method_10545("Slot") ? tag.method_10550("Slot") : i;
                if (t != null && slot >= 0 && slot < 4) p.moveSet.setMove(slot, new Move(t, tag.method_10550("MovePP")));
            }
            class_2499 benched = nbt.method_10554("BenchedMoves", 10);
            for (int i = 0; i < benched.size(); i++) {
                class_2487 tag = benched.method_10602(i);
                MoveTemplate t = Moves.getByName(tag.method_10558("MoveName"));
                if (t != null) p.benchedMoves.add(new BenchedMove(t, tag.method_10550("PPRaisedStages")));
            }
            p.heldItem = class_1799.fromNbt(nbt.method_10562("HeldItem"));
            p.cosmeticItem = class_1799.fromNbt(nbt.method_10562("CosmeticItem"));
            p.persistentData = nbt.method_10562("PersistentData").method_10553();
            if (nbt.method_10545("OwnerUUID")) p.ownerUUID = UUID.fromString(nbt.method_10558("OwnerUUID"));
            if (nbt.method_10545("OriginalTrainerName")) p.originalTrainerName = nbt.method_10558("OriginalTrainerName");
            return p;
        }
    }
}
