/*
 * UI tests for the team screen: each test gets the synchro machine and syncs Pokémon by spawning
 * them and using the machine on each. It then opens the screen with use and clicks, scrolls and
 * presses keys at fixed coordinates. Results are read back from the morph NBT, the current screen
 * and the inventory.
 */
package caltaro.synchro.screen;

import static caltaro.synchro.TestGame.morph;
import static caltaro.synchro.TestGame.player;
import static caltaro.synchro.TestGame.run;
import static caltaro.synchro.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The team screen at 427×240: tabs at (141 + 31 i, 47), move rows at (192, 77 + 24 i), picker rows
 * at (192, 85 + 16 i), party slots at (293 + 51 (i % 2), 84 + 32 (i / 2)), evolve at (87, 192).
 */
class SynchroInfoScreenTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        run("give cobblemon-synchro-machine:synchro_machine");
    }

    static void sync(String... properties) {
        // Each spawn's output ends in '#' and the entity id, which use-on then targets; the
        // properties are synced in the order given.
        for (String p : properties) run("use-on " + text("spawn " + p).replaceAll(".*#", ""));
    }

    static String species() {
        return morph().method_10558("Species");
    }

    static Object screen() {
        return TestGame.game().client.field_1755;
    }

    @Test
    void evolveButtonOpensPickerWhoseRowLeadsToConfirmAndEvolution() {
        run("give cobblemon:water_stone", "give cobblemon:thunder_stone");
        sync("eevee level=10");
        run("use", "click 87 192");
        assertInstanceOf(SynchroEvoPickerScreen.class, screen());
        run("press escape");
        assertNull(screen());
        run("use", "click 87 192", "click 213 130");
        assertInstanceOf(SynchroEvoConfirmScreen.class, screen());
        run("click 175 137");
        assertEquals("cobblemon:jolteon", species());
        // Slot 1 keeps its stone and slot 2 is emptied, so only the thunder stone for the chosen
        // Jolteon is taken.
        assertEquals(1, player().method_31548().method_5438(1).getCount());
        assertEquals(0, player().method_31548().method_5438(2).getCount());
    }

    @Test
    void anotherClickCancelsTheRemoveConfirmation() {
        sync("pikachu", "bulbasaur", "charmander");
        // A right click on the first party slot asks to remove it; the following click on the
        // second slot cancels that request.
        run("use", "click 293 84 right", "click 344 84");
        assertEquals("cobblemon:charmander", species());
        assertInstanceOf(SynchroInfoScreen.class, screen());
        // Clicking by the first slot again removes nothing: all three Pokémon remain.
        run("click 281 91");
        assertEquals(3, SynchroAttachments.teamCount(player().getAttached(SynchroAttachments.SAVED_TEAM)));
    }

    @Test
    void movePickerClosesOnTabChangeAndScrollsOnlyAsFarAsItsList() {
        sync("bulbasaur level=42");
        run("/synchro teach surf", "/synchro teach thunderwave", "/synchro teach watergun");
        // Clicking a tab closes the move picker; the last click, no longer on a picker row, hits
        // the first move row and opens the picker again.
        run("use", "click 192 77", "click 141 47", "click 172 47", "click 192 85");
        assertEquals("poisonpowder", move(0));
        assertInstanceOf(SynchroInfoScreen.class, screen());
        // The scrolls ask for six rows but stop at the list's end; the output serves as the
        // failure message.
        String out = text("scroll 192 85 -1", "scroll 192 85 -5", "click 192 85");
        assertEquals("razorleaf", move(0), out);
    }

    static String move(int slot) {
        // Type 10 is the NBT compound tag, so each MoveSet entry is read as a compound.
        return morph().method_10554("MoveSet", 10).method_10602(slot).method_10558("MoveName");
    }
}
