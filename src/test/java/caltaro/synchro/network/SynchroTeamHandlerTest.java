/*
 * Tests the team screen's slot actions (switching, removing and replacing a slot), driven by
 * screen clicks at the coordinates in the class comment and by SynchroSlotActionPayload sent
 * directly. Pokémon are synced with the machine given in setUp. Assertions read the SAVED_TEAM
 * attachment's slots and active index, the live morph and the PENDING_MORPH attachment.
 */
package caltaro.synchro.network;

import static caltaro.synchro.TestGame.morph;
import static caltaro.synchro.TestGame.player;
import static caltaro.synchro.TestGame.run;
import static caltaro.synchro.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Slot actions, sent by the team screen's clicks (slot i at 293 + 51 (i % 2), 84 + 32 (i / 2)). */
class SynchroTeamHandlerTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        // Every test syncs through the machine, so it is handed out before each one.
        run("give cobblemon-synchro-machine:synchro_machine");
    }

    /**
     * Spawns and syncs each species in turn. Each line of the spawn output is stripped up to its
     * last '#', and what remains is passed to use-on.
     */
    static void sync(String... species) {
        for (String s : species) run("use-on " + text("spawn " + s).replaceAll(".*#", ""));
    }

    static class_2487 team() {
        return player().getAttached(SynchroAttachments.SAVED_TEAM);
    }

    /**
     * Returns the species stored in a team slot, or null when that slot is empty.
     */
    static String slot(int i) {
        class_2487 slot = SynchroAttachments.getSlot(team(), i);
        return slot == null ? null : slot.method_10558("Species");
    }

    @Test
    void teamScreenClicksSwitchAndRemoveSlots() {
        sync("pikachu", "bulbasaur", "charmander");
        // Clicking slot 0 at (293, 84) switches the morph to Pikachu and marks slot 0 active.
        run("use", "click 293 84");
        assertEquals("cobblemon:pikachu", morph().method_10558("Species"));
        assertEquals(0, team().method_10550("active"));
        // A right click on slot 1, then a click at (332, 91), empties slot 1. Charmander stays in
        // slot 2, so later slots do not shift, and the active Pikachu morph is untouched.
        run("click 344 84 right", "click 332 91");
        assertNull(slot(1));
        assertEquals("cobblemon:charmander", slot(2));
        assertEquals("cobblemon:pikachu", morph().method_10558("Species"));
    }

    @Test
    void replaceTakesThePendingMorphOnceAndSlotsOutsideTheTeamAreIgnored() {
        // Seven syncs fill the six slots and leave Zorua waiting as the pending morph.
        sync("pikachu", "bulbasaur", "charmander", "pidgey", "onix", "lapras", "zorua");
        class_2487 full = team().method_10553();
        // Slots 6 and -1 are outside the team, so both REPLACE requests leave it unchanged.
        send(6, SynchroSlotActionPayload.REPLACE);
        send(-1, SynchroSlotActionPayload.REPLACE);
        assertEquals(full, team());
        // Clicking slot 3 at (344, 116) puts Zorua there, makes slot 3 active and the morph, and
        // clears the pending morph.
        run("click 344 116");
        assertEquals("cobblemon:zorua", slot(3));
        assertEquals(3, team().method_10550("active"));
        assertEquals("cobblemon:zorua", morph().method_10558("Species"));
        assertNull(player().getAttached(SynchroAttachments.PENDING_MORPH));
        class_2487 before = team().method_10553();
        // With no pending morph left, a second REPLACE changes nothing.
        send(4, SynchroSlotActionPayload.REPLACE);
        assertEquals(before, team());
    }

    @Test
    void removeDropsTheMorphOnlyForTheActiveSlotOrWhenNoneIsActive() {
        sync("pikachu", "bulbasaur", "charmander", "pidgey");
        // Removing slot 0, which is not active, keeps the Pidgey morph.
        send(0, SynchroSlotActionPayload.REMOVE);
        assertEquals("cobblemon:pidgey", morph().method_10558("Species"));
        // Removing slot 3, the active slot holding Pidgey, drops the morph.
        send(3, SynchroSlotActionPayload.REMOVE);
        assertNull(morph());
        // Sneak-use and the morph command leave Mew as the morph with, per the test name, no slot
        // active.
        run("sneak on", "use", "/synchro morph Player mew");
        // Removing slot 1 then drops the morph as well, while slot 2 still holds Charmander.
        send(1, SynchroSlotActionPayload.REMOVE);
        assertNull(morph());
        assertEquals("cobblemon:charmander", slot(2));
    }

    /**
     * Sends the slot action as the client would, then runs two ticks for the server to handle it.
     */
    static void send(int slot, int action) {
        ClientPlayNetworking.send(new SynchroSlotActionPayload(slot, action));
        run("tick 2");
    }
}
