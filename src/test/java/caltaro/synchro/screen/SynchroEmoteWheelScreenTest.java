/*
 * Checks the emote wheel: its key opens SynchroEmoteWheelScreen, and the segment under the cursor
 * when J is released, or under a click, becomes the morph's emote tag. Escape or a release in the
 * centre sends nothing, and without a morph the key does nothing.
 */
package caltaro.synchro.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroEmoteWheelScreenTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        TestGame.run("/synchro morph Player pikachu");
    }

    private static String emote() {
        return TestGame.morph().method_10558("emote");
    }

    @Test
    void wheelKeyOpensTheWheelAndReleasingOnASegmentSetsTheEmote() {
        assertTrue(TestGame.text("key emote_wheel").contains("[screen] open SynchroEmoteWheelScreen"));
        assertTrue(TestGame.text("mouse 279 82", "release J").contains("[screen] close SynchroEmoteWheelScreen"));
        assertEquals("battle-standing", emote());

        // The segment at (147, 82) removes the emote tag rather than setting a name.
        TestGame.run("key emote_wheel", "mouse 147 82", "release J");
        assertFalse(TestGame.morph().method_10545("emote"));
    }

    @Test
    void wheelNeedsAMorphAndSendsNothingOnEscapeOrInTheMiddle() {
        TestGame.run("key emote_wheel", "mouse 213 200", "press escape");
        assertNull(TestGame.game().client.field_1755);
        assertEquals("", emote());

        TestGame.run("key emote_wheel", "mouse 213 98", "release J");
        assertNull(TestGame.game().client.field_1755);
        assertEquals("", emote());

        // A click on a segment selects it without any release; (213, 200) gives HOVER.
        TestGame.run("key emote_wheel", "click 213 200");
        assertEquals("HOVER", emote());

        TestGame.run("/synchro unsync");
        // Once unsynced, the key produces no output at all.
        assertEquals("", TestGame.text("key emote_wheel"));
    }
}
