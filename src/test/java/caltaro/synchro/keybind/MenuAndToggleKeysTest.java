/*
 * Covers the open-menu and toggle-morph keys as the client sees them. screen() reads the client's
 * current screen field, and morph state is read from both the server player and the client player.
 * Open-menu needs the machine in either hand while requireitem is on. Toggle-morph morphs into the
 * active slot and back, and prints nothing when there is no team or no active slot.
 */
package caltaro.synchro.keybind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import caltaro.synchro.screen.SynchroInfoScreen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuAndToggleKeysTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    private static Object screen() {
        return TestGame.game().client.field_1755;
    }

    @Test
    void openMenuKeyOpensTheTeamScreenOnlyWithTheMachineWhileRequireItemIsOn() {
        // requireitem is on after fresh() and no machine has been given yet, so the key only shows
        // an action bar message.
        assertEquals("[actionbar] You need a Synchro Machine to open the Synchro Menu.", TestGame.text("key open_menu"));
        assertNull(screen());
        TestGame.run("give cobblemon-synchro-machine:synchro_machine", "key open_menu");
        assertInstanceOf(SynchroInfoScreen.class, screen());
    }

    @Test
    void openMenuKeyFindsTheMachineInTheOffHandAndNeedsNoneWhenRequireItemIsOff() {
        TestGame.run("offhand cobblemon-synchro-machine:synchro_machine", "key open_menu");
        assertInstanceOf(SynchroInfoScreen.class, screen());
        // fresh() takes away the off-hand machine, so the second open works only because
        // requireitem is switched off.
        TestGame.fresh();
        TestGame.run("/synchro config requireitem false", "key open_menu");
        assertInstanceOf(SynchroInfoScreen.class, screen());
    }

    @Test
    void toggleMorphKeyMorphsIntoTheActiveSlotAndBack() {
        TestGame.run("/synchro slot set 1 pikachu", "/synchro slot set 2 charmander", "/synchro slot activate 2",
                "/synchro unsync", "key toggle_morph");
        var team = TestGame.player().getAttached(SynchroAttachments.SAVED_TEAM);
        // slot_1 is the zero-based key of slot 2.
        assertEquals(team.method_10562("slot_1"), TestGame.morph());
        assertEquals(TestGame.morph(), TestGame.game().client.field_1724.getAttached(SynchroAttachments.MORPH_DATA));
        TestGame.run("key toggle_morph");
        assertNull(TestGame.morph());
        assertNull(TestGame.game().client.field_1724.getAttached(SynchroAttachments.MORPH_DATA));
    }

    @Test
    void toggleMorphKeyDoesNothingWithoutTeamOrActiveSlot() {
        assertEquals("", TestGame.text("key toggle_morph"));
        TestGame.run("/synchro slot set 1 pikachu");
        // A filled slot that was never activated still produces no output and no morph.
        assertEquals("", TestGame.text("key toggle_morph"));
        assertNull(TestGame.morph());
    }
}
