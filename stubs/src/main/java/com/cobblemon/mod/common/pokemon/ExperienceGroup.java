// Stand-in for Cobblemon's experience groups (growth rates).
package com.cobblemon.mod.common.pokemon;

import java.util.Locale;

/** Total experience needed to reach a level, by growth rate. */
public enum ExperienceGroup {
    FAST, MEDIUM_FAST, MEDIUM_SLOW, SLOW;

    public int getExperience(int level) {
        if (level <= 1) return 0;
        long n = level, n3 = n * n * n;
        return (int) switch (this) {
            case FAST -> 4 * n3 / 5;
            case MEDIUM_FAST -> n3;
            case MEDIUM_SLOW -> 6 * n3 / 5 - 15 * n * n + 100 * n - 140;
            case SLOW -> 5 * n3 / 4;
        };
    }

    public static ExperienceGroup byName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
