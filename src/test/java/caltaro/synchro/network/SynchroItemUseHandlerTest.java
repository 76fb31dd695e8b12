/*
 * Tests using items from the hand while synced: an Ether restoring move PP, Rare Candy raising the
 * level, and a Protein adding EVs. Each test edits or reads the morph's stored data through
 * TestGame.morph() and checks how many items remain in the main hand, so each use can be shown to
 * consume exactly one item.
 */
package caltaro.synchro.network;

import static caltaro.synchro.TestGame.morph;
import static caltaro.synchro.TestGame.player;
import static caltaro.synchro.TestGame.run;
import static caltaro.synchro.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroItemUseHandlerTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Returns the stored move entry at the given index of the Pokémon's MoveSet list.
     */
    static class_2487 move(class_2487 pokemon, int slot) {
        return pokemon.method_10554("MoveSet", 10).method_10602(slot);
    }

    static int held() {
        return player().method_5998(net.minecraft.class_1268.field_5808).getCount();
    }

    @Test
    void etherRestoresTheMostDepletedMoveByRatioAndTakesOne() {
        run("give cobblemon-synchro-machine:synchro_machine");
        run("use-on " + text("spawn pikachu level=10").replaceAll(".*#", ""), "give cobblemon:ether 3");
        // The ethers land in hotbar slot 1, next to the machine, so that slot is selected before
        // use.
        player().method_31548().selectedSlot = 1;
        run("use");
        // With every move still at full PP, this first use consumes no ether.
        assertEquals(3, held());
        // Sets slot 0 to 20 PP and slot 3 (Nuzzle) to 5 PP.
        move(morph(), 0).method_10569("MovePP", 20);
        move(morph(), 3).method_10569("MovePP", 5);
        // The ether picks Nuzzle at 5 PP over slot 0 at 20, because the choice is by the ratio of
        // current to maximum PP, not by the raw count.
        assertTrue(text("use").contains("[actionbar] Restored PP for Nuzzle."));
        // Each ether adds 10 PP: Nuzzle goes from 5 to 15, then the next use takes slot 0 from 20
        // to 30.
        assertEquals(15, move(morph(), 3).method_10550("MovePP"));
        run("use");
        assertEquals(30, move(morph(), 0).method_10550("MovePP"));
        assertEquals(1, held());
        // The saved team's slot 0 must match the morph after the PP changes.
        assertEquals(morph(), SynchroAttachments.getSlot(player().getAttached(SynchroAttachments.SAVED_TEAM), 0));
    }

    @Test
    void rareCandyLevelsUpAndHintsEvolutionButNotPastLevel100() {
        run("/synchro morph Player bulbasaur level=15", "give cobblemon:rare_candy 2");
        String out = text("use");
        // One candy takes Bulbasaur from level 15 to 16. That crosses its evolution level, so an
        // action-bar hint points to the Synchro Menu.
        assertTrue(out.contains("[chat] ✦ Bulbasaur grew to level 16!"), out);
        assertTrue(out.contains("[actionbar] ✦ Bulbasaur can evolve into Ivysaur! Open your Synchro Menu."), out);
        assertEquals(16, morph().method_10550("Level"));
        assertEquals(1, held());
        run("/synchro morph Player pikachu level=100");
        // At level 100 the candy is refused, the level stays at 100 and no candy is taken.
        assertTrue(text("use").contains("[actionbar] Pikachu is already at level 100!"));
        assertEquals(100, morph().method_10550("Level"));
        assertEquals(1, held());

        // A transformed morph that eats a candy can still transform back to its own data.
        run("/synchro morph Player ditto level=10", "spawn bulbasaur level=10");
        // Copies the Ditto morph before it transforms into the spawned Bulbasaur.
        class_2487 own = morph().method_10553();
        run("key transform", "use");
        // The candy raises the transformed morph from level 10 to 11, yet transforming back
        // restores the copied data exactly, still at level 10.
        assertEquals(11, morph().method_10550("Level"));
        assertTrue(text("key detransform").contains("Transformed back!"));
        assertEquals(own, morph());
    }

    @Test
    void otherSelectingItemAppliesToTheMorph() {
        run("/synchro morph Player pikachu", "give cobblemon:protein 2", "use");
        // One Protein adds 10 Attack EVs and takes one of the two.
        assertEquals(10, morph().method_10562("EVs").method_10550("atk"));
        assertEquals(1, held());
    }
}
