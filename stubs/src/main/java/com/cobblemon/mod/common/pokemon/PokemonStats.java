// Stand-in for Cobblemon's IVs / EVs holders.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

/** A value per stat (IVs 0..31, EVs 0..252). */
public class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    public int get(Stats stat) {
        return values.getOrDefault(stat, 0);
    }

    public void set(Stats stat, int value) {
        values.put(stat, value);
    }

    public int total() {
        return values.values().stream().mapToInt(Integer::intValue).sum();
    }
}
