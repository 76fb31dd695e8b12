// Stand-in for Cobblemon's Nature.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.Locale;

/** The 25 natures; row = raised stat, column = lowered stat (equal means neutral). */
public enum Nature {
    HARDY, LONELY, BRAVE, ADAMANT, NAUGHTY,
    BOLD, DOCILE, RELAXED, IMPISH, LAX,
    TIMID, HASTY, SERIOUS, JOLLY, NAIVE,
    MODEST, MILD, QUIET, BASHFUL, RASH,
    CALM, GENTLE, SASSY, CAREFUL, QUIRKY;

    private static final Stats[] ORDER = {Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE};

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Translation key. */
    public String getDisplayName() {
        return "cobblemon.nature." + getName();
    }

    /** 1.1 for the raised stat, 0.9 for the lowered one, else 1. */
    public double multiplier(Stats stat) {
        Stats up = ORDER[ordinal() / 5], down = ORDER[ordinal() % 5];
        if (up == down) return 1.0;
        return stat == up ? 1.1 : stat == down ? 0.9 : 1.0;
    }

    /** The nature of that name (any case), or null. */
    public static Nature byName(String name) {
        for (Nature n : values()) if (n.getName().equalsIgnoreCase(name)) return n;
        return null;
    }
}
