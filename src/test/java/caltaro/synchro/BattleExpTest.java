/*
 * Checks the Experience a morph gains when a spawned Pokémon faints in battle and when the player
 * gains Minecraft XP, plus the level, friendship and evolution notice that follow. Each test
 * starts from TestGame.fresh, morphs by command and reads the morph compound through Readout. The
 * XP settings live in synchro-xp.json, which fresh does not delete.
 */
package caltaro.synchro;

import static caltaro.synchro.Readout.morphInt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Battle faint EXP and the Minecraft XP conversion, both read from synchro-xp.json. */
class BattleExpTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Spawns a Pokémon from the given properties, makes it faint by entity id, and returns
     * everything traced meanwhile.
     */
    static String faint(String properties) {
        return TestGame.text("battle-faint " + Readout.spawn("spawn " + properties).method_5628());
    }

    /**
     * Overwrites synchro-xp.json and reloads it at once, so the new multipliers apply to the next
     * faint or XP gain.
     */
    static void xpConfig(double battle, int mc) throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("synchro-xp.json");
        Files.writeString(file, "{\"battleExpMultiplier\": " + battle + ", \"mcXpToPokemonExp\": " + mc + "}");
        SynchroXpConfig.load();
    }

    @Test
    void faintedFoeGivesExpLevelUpAndEvolutionMessage() {
        TestGame.run("/synchro morph Player pichu level=10 friendship=155");
        String out = faint("bulbasaur level=20");
        // 447 is the faint reward for a level 20 Bulbasaur at multiplier 1, on top of 1000;
        // friendship rises by 5, from 155 to 160.
        assertEquals(1000 + 447, morphInt("Experience"));
        assertEquals(11, morphInt("Level"));
        assertEquals(160, morphInt("Friendship"));
        assertTrue(out.contains("[actionbar] ✦ Pichu can evolve into Pikachu! Open your Synchro Menu."), out);
    }

    @Test
    void levelCapNoMorphAndConfigMultipliers() throws Exception {
        // Without a morph a faint prints nothing and attaches no morph data.
        assertEquals("", faint("bulbasaur level=20"));
        assertNull(TestGame.morph());

        TestGame.run("/synchro morph Player pichu level=100");
        faint("bulbasaur level=20");
        assertEquals(1_000_000, morphInt("Experience"));

        try {
            xpConfig(2.0, 3);
            TestGame.run("/synchro morph Player pichu level=10");
            faint("bulbasaur level=20");
            assertEquals(1000 + 894, morphInt("Experience")); // floor(447.2 * 2)
            TestGame.run("xp 7");
            // With mcXpToPokemonExp at 3, 7 XP adds 21 Experience.
            assertEquals(1000 + 894 + 21, morphInt("Experience"));
        } finally {
            // Restores the defaults even when an assertion fails, because fresh reloads only the
            // main config and a changed XP file would carry into later tests.
            xpConfig(1.0, 10);
        }
    }

    @Test
    void minecraftXpFeedsTheMorph() {
        TestGame.run("/synchro morph Player pichu level=10 friendship=155");
        String out = TestGame.text("xp 100");
        // At ten Experience per XP point, 100 XP adds 1000, taking 1000 to 2000 and the level from
        // 10 to 12.
        assertEquals(2000, morphInt("Experience"));
        assertEquals(12, morphInt("Level"));
        assertEquals(160, morphInt("Friendship"));
        assertTrue(out.contains("Pichu can evolve into Pikachu!"), out);
        TestGame.run("/synchro morph Player pichu level=100", "xp 100");
        assertEquals(1_000_000, morphInt("Experience"));
    }
}
