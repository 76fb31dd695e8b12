/*
 * Drives the Transform and Illusion keys through TestGame commands and checks the player's morph
 * NBT. Each test copies the player's own morph before transforming. It then expects detransform,
 * or for Illusion a second transform press, to restore a compound exactly equal to that copy, so
 * any leftover transform key fails the test. The last test checks which species, ability, move and
 * config switch let mob and player targets through.
 */
package caltaro.synchro.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.TestGame;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroTransformTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    @Test
    void transformKeySwapsIntoLookedAtPokemonAndDetransformRestoresSnapshot() {
        TestGame.run("/synchro morph Player ditto level=10", "spawn pikachu level=50");
        // A copy, so later changes to the morph can't alter what detransform must restore.
        class_2487 own = TestGame.morph().method_10553();

        assertTrue(TestGame.text("key transform").contains("Transformed into Pikachu!"));
        class_2487 morph = TestGame.morph();
        assertEquals("cobblemon:pikachu", morph.method_10558("Species"));
        // The level comes from the target (50), not from Ditto (10); the player's own morph is
        // kept under synchro_pre_transform_morph.
        assertEquals(50, morph.method_10550("Level"));
        assertEquals(own, morph.method_10562("synchro_pre_transform_morph"));

        // Using one of the copied moves keeps the way back.
        TestGame.run("key move_1");
        assertTrue(TestGame.morph().method_10545("synchro_pre_transform_morph"));
        assertTrue(TestGame.text("key detransform").contains("Transformed back!"));
        assertEquals(own, TestGame.morph());
    }

    @Test
    void experienceWhileTransformedKeepsTheWayBack() {
        TestGame.run("/synchro morph Player ditto level=30", "spawn bulbasaur level=10");
        class_2487 own = TestGame.morph().method_10553();

        TestGame.run("key transform", "xp 30");
        // Transforming takes Bulbasaur's level 10; the 30 experience then lifts the borrowed form
        // to 11.
        assertEquals(11, TestGame.morph().method_10550("Level"));
        assertTrue(TestGame.text("key detransform").contains("Transformed back!"));
        // The level-30 copy comes back unchanged, so that experience does not reach the player's
        // own morph.
        assertEquals(own, TestGame.morph());
    }

    @Test
    void illusionOnlyChangesLooksAndTheTransformKeyTogglesBack() {
        TestGame.run("/synchro morph Player zorua level=10", "spawn pikachu level=50");
        class_2487 own = TestGame.morph().method_10553();

        assertTrue(TestGame.text("key transform").contains("(Illusion) Transformed into Pikachu!"));
        class_2487 morph = TestGame.morph();
        // Illusion keeps Zorua's species and moves and only records the target's Pokémon NBT under
        // synchro_transform_target.
        assertEquals("cobblemon:zorua", morph.method_10558("Species"));
        assertEquals(own.method_10580("MoveSet"), morph.method_10580("MoveSet"));
        assertEquals("cobblemon:pikachu",
                morph.method_10562("synchro_transform_target").method_10562("pokemonNbt").method_10558("Species"));

        TestGame.run("key transform");
        assertEquals(own, TestGame.morph());
    }

    @Test
    void mobAndPlayerTargetsNeedTransformingSpeciesAndTheirConfigSwitch() {
        TestGame.run("/synchro morph Player pikachu");
        assertTrue(TestGame.text("key transform").contains("No target to Transform into!"));
        // Removing everything up to the last '#' leaves the entity id for a look command; (?s) on
        // the next line lets the pattern span the multi-line join output.
        String zombie = "look " + TestGame.text("mob minecraft:zombie").replaceAll(".*#", "");
        String alex = "look " + TestGame.text("join Alex").replaceAll("(?s).*#", "");

        assertTrue(TestGame.text(zombie, "key transform").contains("can't transform into mobs!"));
        assertTrue(TestGame.text(alex, "key transform").contains("can't copy player appearances!"));
        assertFalse(TestGame.morph().method_10545("synchro_transform_target"));

        // The Imposter ability alone unlocks mob targets; the stored target then records the mob's
        // entity type.
        TestGame.run("/synchro morph Player pikachu ability=imposter");
        assertTrue(TestGame.text(zombie, "key transform").contains("Transformed into Zombie!"));
        assertEquals("minecraft:zombie",
                TestGame.morph().method_10562("synchro_transform_target").method_10558("entityType"));
        TestGame.run("key detransform", "/synchro morph Player pikachu move_1=transform");
        assertTrue(TestGame.text(alex, "key transform").contains("Copied Alex's appearance!"));
        assertEquals("Alex",
                TestGame.morph().method_10562("synchro_transform_target").method_10558("targetPlayerName"));

        // With both config switches off even Ditto is refused, so the switches override species
        // and ability.
        TestGame.run("key detransform", "/synchro morph Player ditto",
                "/synchro config enablemobtransform false", "/synchro config enableplayerskintransform false");
        assertTrue(TestGame.text(zombie, "key transform").contains("can't transform into mobs!"));
        assertTrue(TestGame.text(alex, "key transform").contains("can't copy player appearances!"));
    }
}
