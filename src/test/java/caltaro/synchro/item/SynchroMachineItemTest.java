/*
 * Tests the Synchro Machine item. setUp gives the player one, spawn returns the number after the
 * last '#' in the spawn output, and the use-on verb applies the item to that Pokémon. Using it
 * morphs the player into the target and saves it to the active slot of SAVED_TEAM, and it honours
 * the ownership setting. With six slots full, it parks a seventh Pokémon in PENDING_MORPH and
 * opens the replace screen. A plain use opens the team screen, while a sneaking use ends the morph
 * but keeps the slots.
 */
package caltaro.synchro.item;

import static caltaro.synchro.TestGame.morph;
import static caltaro.synchro.TestGame.player;
import static caltaro.synchro.TestGame.run;
import static caltaro.synchro.TestGame.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroMachineItemTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        run("give cobblemon-synchro-machine:synchro_machine");
    }

    static String spawn(String properties) {
        // Keeps only the entity number after the last '#', which use-on takes.
        return text("spawn " + properties).replaceAll(".*#", "");
    }

    static class_2487 team() {
        return player().getAttached(SynchroAttachments.SAVED_TEAM);
    }

    @Test
    void useOnPokemonMorphsAndSavesItToTheActiveSlot() {
        String out = text("use-on " + spawn("pikachu level=10"));
        assertTrue(out.contains("[chat] Synchronized with Pikachu (slot 1)!"), out);
        assertEquals("cobblemon:pikachu", morph().method_10558("Species"));
        // The first use writes the morph compound into slot 0 and marks it active.
        assertEquals(morph(), SynchroAttachments.getSlot(team(), 0));
        assertEquals(0, team().method_10550("active"));
        // The client player's attachment must hold the same species, so the morph was sent to the
        // client.
        assertEquals("cobblemon:pikachu", TestGame.game().client.field_1724
                .getAttached(SynchroAttachments.MORPH_DATA).method_10558("Species"));
    }

    @Test
    void requireOwnershipRefusesAPokemonThePlayerDoesNotOwn() {
        run("/synchro config requireownership true");
        // The unowned Bulbasaur is refused without creating a morph or a team, while a Pikachu
        // owned by Player is accepted.
        assertTrue(text("use-on " + spawn("bulbasaur")).contains("[actionbar] You can only synchronize with your own Pokémon."));
        assertNull(morph());
        assertNull(team());
        assertTrue(text("use-on " + spawn("pikachu owner=Player")).contains("[chat] Synchronized with Pikachu (slot 1)!"));
    }

    @Test
    void fullTeamKeepsTeamAndOpensReplaceScreenWithPendingMorph() {
        // Six uses fill every slot; Lapras, used last, remains the morph.
        for (String s : new String[] {"pikachu", "bulbasaur", "charmander", "pidgey", "onix", "lapras"}) {
            run("use-on " + spawn(s));
        }
        // A copy is taken before the seventh use so the team can be compared unchanged afterwards.
        class_2487 before = team().method_10553();
        String out = text("use-on " + spawn("zorua"), "shot target/replace.png");
        assertTrue(out.contains("[screen] open SynchroInfoScreen") && out.contains("[render] portrait Zorua"), out);
        assertEquals("cobblemon:zorua", player().getAttached(SynchroAttachments.PENDING_MORPH).method_10558("Species"));
        assertEquals(before, team());
        assertEquals("cobblemon:lapras", morph().method_10558("Species"));
    }

    @Test
    void plainUseOpensTeamScreenAndSneakUseDemorphsKeepingSlots() {
        run("use-on " + spawn("pikachu"), "use-on " + spawn("pidgey level=20"), "tick 20");
        // The flag checked here is set while morphed and cleared by the sneak use at the end.
        assertTrue(player().method_31549().field_7478);
        assertTrue(text("use").contains("[screen] open SynchroInfoScreen"));
        run("press escape");
        String out = text("sneak on", "use");
        assertTrue(out.contains("[chat] Synchro connection severed.") && !out.contains("[screen]"), out);
        assertNull(morph());
        assertNull(TestGame.game().client.field_1724.getAttached(SynchroAttachments.MORPH_DATA));
        // The sneak use sets active to -1 but keeps both saved slots.
        assertEquals(-1, team().method_10550("active"));
        assertEquals(2, SynchroAttachments.teamCount(team()));
        assertFalse(player().method_31549().field_7478);
    }
}
