/*
 * Tests replacing one of the morph's active moves with a learnable or taught one. This is done
 * both through the team screen's move picker and through a SynchroSwapMovePayload sent directly.
 * Each swap must update both the morph and its slot in SAVED_TEAM, must survive a Ditto transform,
 * and must be refused for bad moves or slots without changing the morph.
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
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroSwapMoveHandlerTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Returns the MoveName of the move at the given index of the Pokémon's MoveSet.
     */
    static String move(class_2487 pokemon, int slot) {
        return pokemon.method_10554("MoveSet", 10).method_10602(slot).method_10558("MoveName");
    }

    @Test
    void movePickerRowSwapsTheLearnableMoveIntoTheSlot() {
        run("give cobblemon-synchro-machine:synchro_machine");
        run("use-on " + text("spawn pikachu level=10").replaceAll(".*#", ""));
        // A level 10 Pikachu synced from the machine has Growl in slot 0.
        assertEquals("growl", move(morph(), 0));
        // The first click selects the slot 0 row; the second picks the learnable move listed at y
        // 85.
        run("use", "click 192 77", "click 192 85");
        assertEquals("thundershock", move(morph(), 0));
        // The saved team copy in slot 0 gets the same move as the live morph.
        assertEquals("thundershock", move(SynchroAttachments.getSlot(
                player().getAttached(SynchroAttachments.SAVED_TEAM), 0), 0));

        // A taught (benched) move, listed after Growl, can be equipped too.
        run("/synchro teach thunderbolt", "use", "click 192 77", "click 192 100");
        assertEquals("thunderbolt", move(morph(), 0));
        assertEquals("thunderbolt", move(SynchroAttachments.getSlot(
                player().getAttached(SynchroAttachments.SAVED_TEAM), 0), 0));
    }

    @Test
    void swapWhileTransformedKeepsTheWayBack() {
        run("/synchro morph Player ditto level=10", "spawn bulbasaur level=15");
        // Copies Ditto's own data before it transforms into the spawned Bulbasaur.
        class_2487 own = morph().method_10553();
        run("key transform");
        // Swaps a move of the transformed form; transforming back must still restore the copied
        // data unchanged.
        swap(0, "tackle");
        assertEquals("tackle", move(morph(), 0));
        assertTrue(text("key detransform").contains("Transformed back!"));
        assertEquals(own, morph());
    }

    @Test
    void refusesUnknownUnlearnableActiveMovesAndSlotsOutOfRange() {
        run("/synchro morph Player pikachu level=10");
        class_2487 before = morph().method_10553();
        // Each refusal names its cause: a move that does not exist, one Pikachu cannot learn at
        // this point, and one already in the active set.
        assertTrue(swap(0, "nosuchmove").contains("[actionbar] Unknown move: nosuchmove"));
        assertTrue(swap(0, "thunderbolt").contains("[actionbar] thunderbolt is not learnable."));
        assertTrue(swap(0, "nuzzle").contains("[actionbar] nuzzle is already active."));
        // Slots 4 and -1 lie outside the four move slots; they produce no output at all, so the
        // joined text is empty.
        assertEquals("", swap(4, "thundershock") + swap(-1, "thundershock"));
        // None of the refused requests may change the morph.
        assertEquals(before, morph());
    }

    /**
     * Sends the payload as the client would and returns the output of the next two ticks.
     */
    static String swap(int slot, String move) {
        ClientPlayNetworking.send(new SynchroSwapMovePayload(slot, move));
        return text("tick 2");
    }
}
