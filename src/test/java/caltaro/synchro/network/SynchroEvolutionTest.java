/*
 * Tests evolving the player's morph in three ways: the team screen's evolve button with its
 * confirm screen, using an evolution stone from the inventory, and a SynchroEvolvePayload sent
 * directly. Screens are driven by the click coordinates in the class comment. Assertions read the
 * morph's species, the chat, particle, screen and action-bar lines captured by TestGame.text,
 * inventory counts, and the copy of the morph stored in the SAVED_TEAM attachment.
 */
package caltaro.synchro.network;

import static caltaro.synchro.TestGame.morph;
import static caltaro.synchro.TestGame.player;
import static caltaro.synchro.TestGame.run;
import static caltaro.synchro.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Team screen evolve button at (87, 192); confirm screen Yes at (175, 137), No at (250, 137). */
class SynchroEvolutionTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Gives the player the machine, spawns a Pokémon and uses the machine on it. The regex strips
     * each line of the spawn output up to its last '#', and what remains is passed to use-on.
     */
    static void syncWithMachine(String properties) {
        run("give cobblemon-synchro-machine:synchro_machine");
        run("use-on " + text("spawn " + properties).replaceAll(".*#", ""));
    }

    static String species() {
        return morph().method_10558("Species");
    }

    static int count(int inventorySlot) {
        return player().method_31548().method_5438(inventorySlot).getCount();
    }

    @Test
    void evolveButtonAndConfirmEvolveTheMorphAndItsTeamSlot() {
        syncWithMachine("bulbasaur level=16");
        // Use opens the team screen, the first click presses the evolve button and the second
        // presses Yes on the confirm screen.
        String out = text("use", "click 87 192", "click 175 137");
        assertTrue(out.contains("[screen] open SynchroEvoConfirmScreen"), out);
        assertTrue(out.contains("[particles] minecraft:happy_villager"), out);
        assertTrue(out.contains("[chat] ✦ Bulbasaur evolved into Ivysaur! ✦"), out);
        assertEquals("cobblemon:ivysaur", species());
        // Slot 0 of the saved team must equal the evolved morph, so the evolution is written back
        // to the team as well.
        assertEquals(morph(), SynchroAttachments.getSlot(player().getAttached(SynchroAttachments.SAVED_TEAM), 0));
    }

    @Test
    void stateUpdateShowsTradeEvolutionOnOpenScreenAndEvolvingTakesTheHeldItem() {
        syncWithMachine("onix level=20");
        // Without a Metal Coat, the trade evolution is unavailable and the evolve button opens no
        // confirm screen.
        assertFalse(text("use", "tick 25", "click 87 192").contains("SynchroEvoConfirmScreen"));
        // The coat arrives while the team screen stays open; 25 ticks let the state update refresh
        // that screen so the button now works.
        run("give cobblemon:metal_coat", "tick 25");
        assertTrue(text("click 87 192").contains("[screen] open SynchroEvoConfirmScreen"));
        run("click 175 137");
        assertEquals("cobblemon:steelix", species());
        // Evolving consumes the held coat, leaving inventory slot 1 empty.
        assertEquals(0, count(1));
    }

    @Test
    void stoneUseAsksFirstThenEvolvesTakingOneStone() {
        run("/synchro morph Player pikachu level=10", "give cobblemon:thunder_stone 2");
        // Using a Thunder Stone asks for confirmation before anything happens.
        assertTrue(text("use").contains("[screen] open SynchroEvoConfirmScreen"));
        // Pressing No leaves Pikachu unevolved and both stones in slot 0.
        run("click 250 137");
        assertEquals("cobblemon:pikachu", species());
        assertEquals(2, count(0));
        // Pressing Yes evolves into Raichu and takes exactly one of the two stones.
        run("use", "click 175 137");
        assertEquals("cobblemon:raichu", species());
        assertEquals(1, count(0));
    }

    @Test
    void evolveRequestIsRefusedUnlessRequirementsAndItemsAreThere() {
        // The payload is refused for a level 15 Bulbasaur, for an Onix without a Metal Coat, and
        // for a Pikachu without a stone, the last with an action-bar message.
        run("/synchro morph Player bulbasaur level=15");
        evolve("ivysaur");
        assertEquals("cobblemon:bulbasaur", species());
        run("/synchro morph Player onix");
        evolve("steelix");
        assertEquals("cobblemon:onix", species());
        run("/synchro morph Player pikachu");
        assertTrue(evolve("raichu").contains("[actionbar] The required item is no longer in your inventory."));
        assertEquals("cobblemon:pikachu", species());
        run("/synchro morph Player bulbasaur level=16");
        // The upper-case id still evolves a level 16 Bulbasaur, so ids are matched regardless of
        // case.
        evolve("IVYSAUR");
        assertEquals("cobblemon:ivysaur", species());
    }

    /**
     * Sends the payload as the client would, skipping the screens, and returns the output of the
     * next two ticks so the server's reply can be checked.
     */
    static String evolve(String id) {
        ClientPlayNetworking.send(new SynchroEvolvePayload(id));
        return text("tick 2");
    }
}
