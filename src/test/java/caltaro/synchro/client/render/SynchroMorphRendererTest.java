/*
 * Checks what the client's render trace shows for morphed players. frame() takes a screenshot into
 * a temporary directory and returns the printed trace, and each test matches lines in that text. A
 * morphed player is drawn as a PokemonEntity dummy instead of the player model, and without the
 * main-hand item, until unsynced. The dummy copies the player's pose, sneaking, held item and
 * emote, and shows cosmetics, arm swings and move animations. A Ditto's transform draws the copied
 * mob or player instead.
 */
package caltaro.synchro.client.render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import caltaro.synchro.TestGame;
import net.minecraft.class_4050;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SynchroMorphRendererTest {
    @TempDir
    static Path dir;

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /** One frame's render trace. */
    private static String frame() {
        // Every call writes to the same frame.png, so frames are told apart only by the returned
        // trace text.
        return TestGame.text("shot " + dir.resolve("frame.png"));
    }

    @Test
    void morphedPlayersAreDrawnAsTheirPokemonUntilUnmorphed() {
        TestGame.run("join Alex", "/synchro morph Player pikachu", "/synchro morph Alex charmander");
        String frame = frame();
        assertTrue(frame.contains("[render] Pikachu (PokemonEntity #0)"));
        assertTrue(frame.contains("[render] Charmander (PokemonEntity #0)"));
        // Neither player's own name may appear as a render subject while both are morphed.
        assertFalse(frame.contains("[render] Player (") || frame.contains("[render] Alex ("));
        assertFalse(frame.contains("hand main empty"));

        TestGame.run("/synchro unsync");
        frame = frame();
        assertTrue(frame.contains("[render] Player (class_746 #"));
        assertTrue(frame.contains("hand main empty"));
        // The dropped dummy no longer plays the moves of a new morph until that one is drawn.
        assertFalse(TestGame.text("/synchro morph Player pikachu", "key move_1").contains("[render] anim"));
    }

    @Test
    void dummyMirrorsThePlayerAndShowsItsEmoteAndHeldItem() {
        // The two mouse positions pick entries on the emote wheel, and releasing J confirms the
        // choice. The 279 82 entry shows up as the battle-standing pose; the later 147 82 entry
        // stops the emote.
        TestGame.run("/synchro morph Player pikachu", "key emote_wheel", "mouse 279 82", "release J",
                "give minecraft:stick", "sneak on");
        // Pose and position are set directly on the server player, and one tick carries them to
        // the dummy. The trace then lists sneaking, sleeping and moving together with the held
        // stick.
        TestGame.player().setPose(class_4050.SLEEPING);
        TestGame.player().setPosition(1.5, 64, 0.5);
        TestGame.run("tick");
        String frame = frame();
        assertTrue(frame.contains("[render] pose Pikachu #0 battle-standing"));
        assertTrue(frame.contains("[render] Pikachu (PokemonEntity #0) sneaking sleeping moving holding minecraft:stick posing battle-standing"));
        assertTrue(frame.contains("hand main minecraft:stick"));

        // Stop Emote: the dummy takes its own poses again.
        frame = TestGame.text("key emote_wheel", "mouse 147 82", "release J") + frame();
        // Passing frame as the message prints the whole trace on failure. The "pos" check rules
        // out both the "pose" line and the "posing" marker.
        assertTrue(frame.contains("[render] Pikachu (PokemonEntity #0)") && !frame.contains("pos"), frame);
    }

    @Test
    void swingsMovesAndCosmeticShowOnTheDummyOnTheGroundAndInTheAir() throws InterruptedException {
        Thread.sleep(250); // past the swing debounce (real time) of any earlier test's swing
        // The join output ends with Alex's number after a '#'. The regex keeps only what follows
        // the last '#', which the attack verb takes.
        String alex = TestGame.text("join Alex").replaceAll(".*#", "");
        TestGame.run("/synchro morph Player pikachu level=30");
        frame();
        TestGame.run("give cobblemon:party_hat", "key set_cosmetic");
        assertTrue(frame().contains("[render] Pikachu (PokemonEntity #0) wearing cobblemon:party_hat"));
        TestGame.run("attack " + alex);
        // Attacking another player adds the "posed arm_right" swing after the cosmetic on the same
        // render line.
        assertTrue(frame().contains("Pikachu (PokemonEntity #0) wearing cobblemon:party_hat posed arm_right"));
        // A move spending PP keeps the dummy, and the swing posed on it.
        TestGame.run("key move_1");
        assertTrue(frame().contains("posed arm_right"));
        // Pressing set_cosmetic a second time takes the hat off again.
        TestGame.run("key set_cosmetic", "tick 40");
        assertFalse(frame().contains("wearing"));

        String anims = TestGame.text("key move_3");
        // The regex accepts thunderbolt and special in either order inside the brackets; (?s) lets
        // .* span the several lines of output.
        assertTrue(anims.matches("(?s).*anim Pikachu #0 \\[(thunderbolt, special|special, thunderbolt), recoil, cry].*"));
        assertTrue(anims.contains("anim Pikachu #0 [special, recoil, cry]"));

        // With the player placed at y 66 instead of 64, the same move's animation list gains
        // air_special in front.
        TestGame.player().setPosition(0.5, 66, 0.5);
        TestGame.run("tick 40");
        assertTrue(TestGame.text("key move_3").contains("anim Pikachu #0 [air_special, special, recoil, cry]"));
    }

    @Test
    void transformedPlayerIsDrawnAsTheMobOrThePlayerCopied() {
        TestGame.run("/synchro morph Player ditto", "mob minecraft:zombie", "key transform");
        assertTrue(frame().contains("[render] minecraft:zombie (class_1308 #0)"));

        // (?s) lets .* run across the detransform output too, so only the number after the final
        // '#' (Alex's) is left.
        String alex = TestGame.text("key detransform", "join Alex").replaceAll("(?s).*#", "");
        TestGame.run("look " + alex, "key transform");
        String frame = frame();
        assertTrue(frame.contains("[render] Alex (class_742 #0)"));
        // Alex appears twice: once as #0, the copy the transformed player is drawn as, and once
        // under his own number as himself.
        assertTrue(frame.contains("[render] Alex (class_742 #" + alex + ")"));

        TestGame.run("key detransform");
        assertTrue(frame().contains("[render] Ditto (PokemonEntity #0)"));
    }
}
