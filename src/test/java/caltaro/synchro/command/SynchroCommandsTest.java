/*
 * Exercises the /synchro command tree through the test game's chat input. It covers morph, edit,
 * teach, restorepp, unsync, the six-slot saved team, config get and set and its JSON file, and tab
 * completion. It also covers permission and argument bounds, stored data that fails to load, and
 * the optional player argument. State is read back from the MORPH_DATA and SAVED_TEAM attachments
 * and decoded with poke. Assertions therefore compare species, level, nature, moves and PP rather
 * than raw NBT, and chat output as the tagged lines TestGame.text returns.
 */
package caltaro.synchro.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.StreamSupport;

import caltaro.synchro.SynchroConfig;
import caltaro.synchro.TestGame;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static caltaro.synchro.SynchroAttachments.MORPH_DATA;
import static caltaro.synchro.SynchroAttachments.SAVED_TEAM;

class SynchroCommandsTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    private static Pokemon poke(class_2487 nbt) {
        // Decodes stored morph or slot NBT with Cobblemon's loader, using class_5455.INSTANCE as
        // the registry access.
        return Pokemon.Companion.loadFromNBT(class_5455.INSTANCE, nbt);
    }

    private static List<String> benched(Pokemon p) {
        // Lists the names of the benched moves in order; in these tests that bench is where
        // /synchro teach puts a new move.
        return StreamSupport.stream(p.getBenchedMoves().spliterator(), false)
                .map(m -> m.getMoveTemplate().getName()).toList();
    }

    private static class_2487 slot(int i) {
        // Stored slot keys count from zero ("slot_0") while the commands count from 1, so slot(1)
        // reads the command's slot 2.
        return TestGame.player().getAttached(SAVED_TEAM).method_10562("slot_" + i);
    }

    @Test
    void morphEditTeachRestorePpAndUnsync() {
        TestGame.run("/synchro morph Player pikachu level=10");
        assertEquals("Pikachu", poke(TestGame.morph()).getSpecies().getName());
        assertEquals(10, poke(TestGame.morph()).getLevel());
        // Morphing by command alone does not create a saved team.
        assertNull(TestGame.player().getAttached(SAVED_TEAM));

        TestGame.run("/synchro edit level=5 nature=timid", "/synchro teach thunderbolt", "key move_1");
        Pokemon p = poke(TestGame.morph());
        assertEquals(5, p.getLevel());
        assertEquals("timid", p.getNature().getName());
        assertEquals(List.of("thunderbolt"), benched(p));
        // Pressing move_1 spends one PP of the first move, 40 down to 39, and restorepp brings it
        // back to 40.
        assertEquals(39, p.getMoveSet().get(0).getCurrentPp());
        TestGame.run("/synchro restorepp");
        assertEquals(40, poke(TestGame.morph()).getMoveSet().get(0).getCurrentPp());

        // The flag is set true before unsync so that the final assertion shows unsync turns it
        // off.
        TestGame.player().method_31549().field_7478 = true;
        String out = TestGame.text("/synchro unsync");
        assertEquals("[chat] Synchro connection severed by command.\n[feedback] Unsynced Player", out);
        assertNull(TestGame.morph());
        assertFalse(TestGame.player().method_31549().field_7478);
    }

    @Test
    void slotCommandsFollowTheActiveSlot() {
        TestGame.run("/synchro slot set 2 charmander level=7");
        assertEquals("Charmander", poke(slot(1)).getSpecies().getName());
        assertNull(TestGame.morph());
        // Only slot 2 was filled, so activating slot 1 is refused, and setting a slot did not
        // morph the player.
        assertEquals("[error] Slot 1 is empty.", TestGame.text("/synchro slot activate 1"));

        TestGame.run("/synchro slot activate 2");
        // "active" stores the zero-based index, so activating slot 2 writes 1.
        assertEquals(1, TestGame.player().getAttached(SAVED_TEAM).method_10550("active"));
        assertTrue(TestGame.text("/synchro slot edit 2 level=20").contains("(active morph refreshed)"));
        assertEquals(20, poke(TestGame.morph()).getLevel());
        // The last set overwrites slot 2, which is active, so the morph becomes Pichu at once.
        TestGame.run("/synchro slot set 1 pikachu", "/synchro slot edit 1 level=9", "/synchro slot set 2 pichu level=3");
        assertEquals(9, poke(slot(0)).getLevel());
        assertEquals("Pichu", poke(TestGame.morph()).getSpecies().getName());
        assertTrue(TestGame.text("/synchro slot list").contains(
                "Slot 1: §ePikachu§r Lv.9\n  Slot 2: §ePichu§r Lv.3 §a◄ active§r\n  §7Slot 3: empty§r"));

        TestGame.run("/synchro slot clear 1");
        assertTrue(slot(0).method_33133());
        // Clearing slot 1, which is not active, leaves the Pichu morph in place.
        assertEquals("Pichu", poke(TestGame.morph()).getSpecies().getName());
        // Clearing the active slot also disconnects the morph. A second clear or an edit of that
        // slot then reports it empty.
        assertTrue(TestGame.text("/synchro slot clear 2").contains("cleared — active morph disconnected."));
        assertNull(TestGame.morph());
        assertEquals("[error] Slot 2 is already empty.", TestGame.text("/synchro slot clear 2"));
        assertEquals("[error] Slot 2 is empty. Use /synchro slot set 2 <pokemon> first.",
                TestGame.text("/synchro slot edit 2 level=5"));
    }

    @Test
    void teachAddsToBenchAndActiveSlotOnceAndRefusesOtherwise() {
        // Without a morph there is nothing to teach to, so the command fails before the move name
        // is looked at.
        assertEquals("[error] Player has no active Synchro morph.", TestGame.text("/synchro teach thunderbolt"));
        TestGame.run("/synchro slot set 1 pikachu", "/synchro slot activate 1", "/synchro teach thunderbolt");
        assertEquals(List.of("thunderbolt"), benched(poke(slot(0))));
        assertEquals("[error] Player's Pokémon already knows Thunderbolt.", TestGame.text("/synchro teach thunderbolt"));
        // Growl was never taught here, so this refusal comes from the Pikachu's existing moves
        // rather than its bench.
        assertEquals("[error] Player's Pokémon already knows Growl.", TestGame.text("/synchro teach growl"));
        assertTrue(TestGame.text("/synchro teach splash").startsWith("[error] Unknown move: splash."));
        // After the refusals the bench still holds exactly one entry. The morph shows the same
        // bench as slot 1, because that slot was active when the move was taught.
        assertEquals(List.of("thunderbolt"), benched(poke(TestGame.morph())));
    }

    private static com.google.gson.JsonElement configFile(String key) throws Exception {
        // Reads one top-level key from the JSON config in Fabric's config directory. The file uses
        // camelCase keys, while the commands take lowercase names.
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("cobblemon-synchro-machine.json"))).getAsJsonObject().get(key);
    }

    @Test
    void configSetValuesArePersistedAndQueried() throws Exception {
        TestGame.run("/synchro config requireitem false");
        assertFalse(configFile("requireItem").getAsBoolean());
        TestGame.run("/synchro config movedamagemultiplier 1.5");
        assertEquals(1.5f, configFile("moveDamageMultiplier").getAsFloat());
        TestGame.run("/synchro config megadurationseconds 0");
        assertEquals(0, configFile("megaDurationSeconds").getAsInt());

        // Reloading rereads the file, so the queries below show values that survived a round trip
        // through it.
        SynchroConfig.load();
        String out = TestGame.text("/synchro config requireitem", "/synchro config megadurationseconds", "/synchro config");
        assertTrue(out.contains("requireitem = §efalse"));
        // A mega duration of 0 is printed as disabled rather than as zero seconds.
        assertTrue(out.contains("megadurationseconds = §e0 (disabled)"));
        assertTrue(out.contains("moveDamageMultiplier     = §e1.5§r"));
        // megaCooldownSeconds was never set and prints as 60.
        assertTrue(out.contains("megaCooldownSeconds      = §e60§r"));

        // A hand-edited file with a value of the wrong type leaves the defaults in force.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("cobblemon-synchro-machine.json"),
                "{\"requireItem\": false, \"megaCooldownSeconds\": \"soon\"}");
        SynchroConfig.load();
        // requireItem reads true even though the file's own requireItem entry is a well-typed
        // false. One bad value therefore discards the whole file, not just that key.
        assertTrue(SynchroConfig.get().requireItem);
    }

    @Test
    void suggestionsCompleteSpeciesPropertyKeysAndValues() {
        // Species completion fixes the case: "pik" completes to "Pikachu".
        assertEquals("[complete] Pikachu (replaces \"pik\")", TestGame.text("complete /synchro morph Player pik"));
        // A key completion after earlier properties replaces only the last token.
        assertEquals("[complete] nature= (replaces \"nat\")",
                TestGame.text("complete /synchro morph Player pikachu level=5 nat"));
        // A value completion replaces only the text after '='.
        var dispatcher = TestGame.server().getCommandManager().getDispatcher();
        String input = "synchro slot set 1 pikachu nature=ti";
        // Calls Brigadier directly so the suggestion's range can be checked, which the complete
        // verb's text does not show.
        var timid = dispatcher.getCompletionSuggestions(dispatcher.parse(input, TestGame.player().getCommandSource()))
                .join().getList();
        assertEquals("timid", timid.get(0).getText());
        // Each suggestion starts right after '=', so accepting it keeps "nature=" and replaces
        // only "ti".
        assertEquals(List.of(input.indexOf('=') + 1), timid.stream().map(t -> t.getRange().start()).toList());
        // A value that is already a whole number, 5, is still offered, along with 50, which
        // extends it.
        assertEquals("[complete] 5 (replaces \"5\")\n[complete] 50 (replaces \"5\")", TestGame.text("complete /synchro edit level=5"));
    }

    @Test
    void permissionBoundsAndParseErrorsAsMinecraftPrintsThem() {
        // At permission level 1 /synchro config does not parse and /synchro is not offered at all;
        // at level 2 completion returns.
        TestGame.player().setPermissionLevel(1);
        assertEquals("[error] Unknown or incomplete command, see below for error\n[error] synchro config<--[HERE]",
                TestGame.text("/synchro config"));
        assertEquals("", TestGame.text("complete /synchro"));
        TestGame.player().setPermissionLevel(2);
        assertEquals("[complete] synchro (replaces \"synchro\")", TestGame.text("complete /synchro"));

        // Argument bounds are enforced by Brigadier. The error and the "...<--[HERE]" excerpt come
        // out in its standard format, unchanged.
        assertEquals("[error] Integer must not be more than 6, found 9\n[error] ...lot clear 9<--[HERE]",
                TestGame.text("/synchro slot clear 9"));
        assertTrue(TestGame.text("/synchro config megacooldownseconds -1")
                .startsWith("[error] Integer must not be less than 0, found -1"));
        assertTrue(TestGame.text("/synchro config incomingdamagescalemax -0.5")
                .startsWith("[error] Float must not be less than 0.0, found -0.5"));
        assertEquals("[error] Failed to parse Pokémon: Unknown species: missingno",
                TestGame.text("/synchro morph Player missingno"));

        // A compound naming an unknown species fails to load. It is stored both as slot 1 and as
        // the morph, so every command that reads either one meets it.
        class_2487 corrupt = new class_2487();
        corrupt.method_10582("Species", "cobblemon:missingno");
        class_2487 team = new class_2487();
        team.method_10566("slot_0", corrupt);
        TestGame.player().setAttached(SAVED_TEAM, team);
        TestGame.player().setAttached(MORPH_DATA, corrupt);
        // Listing marks the unreadable slot as corrupt in red instead of failing the whole list.
        assertTrue(TestGame.text("/synchro slot list").contains("§cSlot 1: §4[corrupt]§r"));
        assertEquals("[error] Failed to load slot 1 data.", TestGame.text("/synchro slot edit 1 level=5"));
        assertEquals("[error] Failed to load morph data.", TestGame.text("/synchro edit level=5"));
        assertEquals("[error] Failed to load morph data.", TestGame.text("/synchro teach thunderbolt"));
    }

    @Test
    void playerArgumentTargetsTheNamedPlayer() {
        // The player name comes right after teach and edit, but after the species for slot set.
        TestGame.run("join Alex", "/synchro morph Alex pikachu", "/synchro teach Alex thunderbolt");
        class_3222 alex = TestGame.server().method_3760().getPlayer("Alex");
        assertEquals(List.of("thunderbolt"), benched(poke(alex.getAttached(MORPH_DATA))));
        // Commands aimed at Alex leave the issuing player unmorphed.
        assertNull(TestGame.morph());
        assertTrue(TestGame.text("/synchro restorepp Alex").contains("[feedback] Restored PP for Alex"));
        // The severed message goes to Alex's chat, not to the issuer's.
        assertTrue(TestGame.text("/synchro unsync Alex").contains("[chat Alex] Synchro connection severed by command."));
        assertNull(alex.getAttached(MORPH_DATA));
        assertEquals("[error] Alex has no active Synchro morph.", TestGame.text("/synchro restorepp Alex"));
        assertEquals("[error] No player was found", TestGame.text("/synchro morph Nobody pikachu"));

        TestGame.run("/synchro morph Alex pikachu", "/synchro edit Alex level=50", "/synchro slot set 1 jolteon Alex");
        assertEquals(50, poke(alex.getAttached(MORPH_DATA)).getLevel());
        assertEquals("Jolteon", poke(alex.getAttached(SAVED_TEAM).method_10562("slot_0")).getSpecies().getName());
        // slot set for Alex creates only his team; the issuer still has none.
        assertNull(TestGame.player().getAttached(SAVED_TEAM));
        assertEquals("[error] No player was found", TestGame.text("/synchro edit Nobody level=5"));
        assertEquals("[error] No player was found", TestGame.text("/synchro slot set 1 jolteon Nobody"));
    }
}
