/*
 * Tests the set_cosmetic key, which equips the held item as the morph's cosmetic or, with an empty
 * hand, takes the cosmetic off and returns it. Assertions read the id under CosmeticItem in the
 * morph's data and the size of the player's held stack, so each step shows exactly one item moving
 * between hand and morph.
 */
package caltaro.synchro.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.TestGame;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroSetCosmeticTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Reads the equipped cosmetic's id; after removal, or when the item is refused, it is the
     * empty string.
     */
    private static String cosmetic() {
        return TestGame.morph().method_10562("CosmeticItem").method_10558("id");
    }

    private static int inHand() {
        return TestGame.player().method_6047().getCount();
    }

    @Test
    void cosmeticKeyEquipsTheHeldCosmeticAndTakesItOffWithAnEmptyHand() {
        TestGame.run("/synchro morph Player pikachu", "give cobblemon:party_hat");

        // Equipping moves the only hat from the hand to the morph, so the hand is then empty.
        assertTrue(TestGame.text("key set_cosmetic").contains("Equipped Party Hat on Pikachu!"));
        assertEquals("cobblemon:party_hat", cosmetic());
        assertEquals(0, inHand());

        // With an empty hand, the same key removes the hat and gives it back.
        assertTrue(TestGame.text("key set_cosmetic").contains("Removed Party Hat from Pikachu."));
        assertEquals("", cosmetic());
        assertEquals(1, inHand());
    }

    @Test
    void equipTakesOneReturnsTheOldOneKeepsTheTransformAndRefusesOtherItems() {
        // Ditto transforms into Pikachu before three hats are given and one is equipped.
        TestGame.run("/synchro morph Player ditto", "spawn pikachu", "key transform", "give cobblemon:party_hat 3",
                "key set_cosmetic");
        // Equipping takes one of the three hats, leaving two.
        assertEquals(2, inHand());
        TestGame.run("key set_cosmetic");
        // A second press with a hat in hand returns the old hat and takes a new one, so the count
        // stays at 2.
        assertEquals(2, inHand());
        class_2487 morph = TestGame.morph();
        assertEquals("cobblemon:pikachu", morph.method_10558("Species"));
        assertEquals("cobblemon:party_hat", cosmetic());
        // Equipping keeps the transform target and the saved pre-transform Ditto data, so the way
        // back survives.
        assertTrue(morph.method_10545("synchro_transform_target"));
        assertEquals("cobblemon:ditto", morph.method_10562("synchro_pre_transform_morph").method_10558("Species"));

        // Resets the game mid-test to check a non-cosmetic item from a clean start.
        TestGame.fresh();
        TestGame.run("/synchro morph Player pikachu", "give minecraft:stick");
        // A stick is refused with a message, nothing is equipped and the stick stays in hand.
        assertTrue(TestGame.text("key set_cosmetic").contains("Stick is not a valid cosmetic for Pikachu."));
        assertEquals("", cosmetic());
        assertEquals(1, inHand());
    }
}
