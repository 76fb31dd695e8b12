// Stand-in for Cobblemon's FormData.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Map;

/** A form of a species (the base form or one picked by aspects, e.g. "mega"); may override types and stats. */
public class FormData {
    private final Species species;
    private final List<String> aspects;
    private final List<ElementalType> types;
    private final Map<Stats, Integer> baseStats;

    public FormData(Species species, List<String> aspects, List<ElementalType> types, Map<Stats, Integer> baseStats) {
        this.species = species;
        this.aspects = aspects;
        this.types = types;
        this.baseStats = baseStats;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public List<ElementalType> getTypes() {
        return types != null ? types : species.getTypes();
    }

    public int getBaseStat(Stats stat) {
        return (baseStats != null ? baseStats : species.getBaseStats()).get(stat);
    }

    public Learnset getMoves() {
        return species.getLearnset();
    }

    public int getBaseExperienceYield() {
        return species.getBaseExperienceYield();
    }

    /** The level-up learnset of a species: level → moves learnt at that level. */
    public record Learnset(Map<Integer, List<com.cobblemon.mod.common.api.moves.MoveTemplate>> levelUpMoves) {
        public Map<Integer, List<com.cobblemon.mod.common.api.moves.MoveTemplate>> getLevelUpMoves() {
            return levelUpMoves;
        }
    }
}
