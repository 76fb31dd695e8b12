/*
 * Checks behaviour the mod adds to players: hitbox and eye height from the morph, type-based
 * damage immunity, contact abilities, level-scaled incoming damage, respawn, waking, and sending
 * the morph to players who start tracking it. loss reads the health one console action costs;
 * untilEffect retries chance-based contacts.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_4050;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MixinsTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /** Health the local player loses to one console action. */
    static float loss(String action) {
        float before = TestGame.player().method_6032();
        TestGame.run(action);
        return before - TestGame.player().method_6032();
    }

    /** Repeats a contact (30% chance each) until its effect shows; 50 misses in a row would be 2e-8. */
    static void untilEffect(String morph, String action, class_1309 mob, BooleanSupplier effect) {
        TestGame.run(morph);
        // Stops as soon as the effect shows, after at most 50 tries.
        for (int i = 0; i < 50 && !effect.getAsBoolean(); i++) {
            // Refills the mob's health before each try so repeated contact damage does not kill
            // it.
            mob.method_6033(20);
            TestGame.run(action + " " + mob.method_5628());
        }
        assertTrue(effect.getAsBoolean(), morph);
    }

    @Test
    void hitboxAndEyesFollowTheMorph() {
        var p = TestGame.player();
        TestGame.run("/synchro morph Player lapras");
        // Lapras's box is 1.6 by 1.6 and its standing eye height is 0.85 of that height.
        assertEquals(1.6f, p.method_17681(), 1e-5);
        assertEquals(1.6f, p.method_17682(), 1e-5);
        assertEquals(0.85f * 1.6f, p.method_18381(class_4050.STANDING), 1e-5);
        // In this pose the eyes sit at 0.4 of the height, while Pidgey keeps 0.85 in the same
        // pose.
        assertEquals(0.4f * 1.6f, p.method_18381(class_4050.field_18079), 1e-5);
        TestGame.run("/synchro morph Player pidgey");
        assertEquals(0.85f * 0.6f, p.method_18381(class_4050.field_18079), 1e-5);
        TestGame.run("/synchro morph Player steelix"); // 1.6 x 3.0 at scale 2.1: the height is capped at 6
        // The width 1.6 × 2.1 = 3.36 stays; the height 3.0 × 2.1 = 6.3 is cut to 6.
        assertEquals(3.36f, p.method_17681(), 1e-5);
        assertEquals(6.0f, p.method_17682(), 1e-5);
        TestGame.run("/synchro unsync Player");
        // Unsyncing returns the default player height of 1.8.
        assertEquals(1.8f, p.method_17682(), 1e-5);
    }

    @Test
    void fireAndIceTypesIgnoreTheirDamage() {
        TestGame.run("/synchro morph Player charmander", "tick 20");
        // Charmander takes nothing from fire but the full 5 from freezing; Lapras is the reverse.
        assertEquals(0, loss("hurt 5 fire"));
        assertEquals(5, loss("hurt 5 freeze"));
        TestGame.run("/synchro morph Player lapras", "tick 20");
        assertEquals(0, loss("hurt 5 freeze"));
        assertEquals(5, loss("hurt 5 fire"));
    }

    @Test
    void spikyAndPoisonousBodiesHurtAttackers() {
        class_1309 zombie = Readout.spawn("mob minecraft:zombie");
        TestGame.run("/synchro morph Player ferrothorn ability=ironbarbs", "hurt 1 " + zombie.method_5628());
        assertEquals(20 - 2 * 20 / 8f, zombie.method_6032(), 1e-4); // Iron Barbs and the spiky body
        TestGame.run("/synchro morph Player grimer ability=stench", "hurt 1 " + zombie.method_5628());
        assertTrue(zombie.hasStatusEffect(class_1294.field_5899));
    }

    @Test
    void chanceContactAbilities() {
        class_1309 z1 = Readout.spawn("mob minecraft:zombie"), z2 = Readout.spawn("mob minecraft:zombie");
        class_1309 z3 = Readout.spawn("mob minecraft:zombie"), z4 = Readout.spawn("mob minecraft:zombie");
        // Each ability triggers on only some contacts, so untilEffect retries; hurt takes a 0.01
        // hit from the mob given by id, while Poison Touch needs the player to attack instead.
        untilEffect("/synchro morph Player pikachu ability=static", "hurt 0.01", z1,
                () -> z1.hasStatusEffect(class_1294.field_5909));
        untilEffect("/synchro morph Player magcargo ability=flamebody", "hurt 0.01", z2, z2::method_5809);
        untilEffect("/synchro morph Player bulbasaur ability=poisonpoint", "hurt 0.01", z3,
                () -> z3.hasStatusEffect(class_1294.field_5899));
        untilEffect("/synchro morph Player pikachu ability=poisontouch", "attack", z4,
                () -> z4.hasStatusEffect(class_1294.field_5899));
    }

    @Test
    void pokemonDamageScalesByLevelRatioWithClampAndDeadZone() {
        TestGame.run("/synchro morph Player pikachu level=20", "tick 20");
        int l40 = Readout.spawn("spawn bulbasaur level=40").method_5628();
        int l100 = Readout.spawn("spawn bulbasaur level=100").method_5628();
        int l1 = Readout.spawn("spawn bulbasaur level=1").method_5628();
        int l41 = Readout.spawn("spawn bulbasaur level=41").method_5628();
        // Incoming damage scales by attacker level over morph level: 40 / 20 doubles the 1 to 2.
        assertEquals(2, loss("hurt 1 " + l40), 1e-4);
        // 100 / 20 = 5 is clamped down to 4, and 1 / 20 = 0.05 is clamped up to 0.25.
        assertEquals(4, loss("hurt 1 " + l100), 1e-4);
        assertEquals(0.25f, loss("hurt 1 " + l1), 1e-4);
        TestGame.run("/synchro morph Player pikachu level=40", "tick 20");
        // 41 / 40 = 1.025 falls inside the dead zone, so the hit stays at 1.
        assertEquals(1, loss("hurt 1 " + l41), 1e-4);
        class_1309 attacker = Readout.spawn("spawn bulbasaur level=40");
        TestGame.run("/synchro morph Player ferrothorn ability=ironbarbs level=20", "hurt 1 " + attacker.method_5628());
        // Two eighths leave the attacker at three quarters; a second run of the on-hit effects
        // would leave half.
        assertEquals(attacker.method_6063() * 3 / 4, attacker.method_6032(), 1e-4); // on-hit effects run once
        TestGame.run("/synchro config enableincomingdamagescaling false");
        // With scaling off, the level 100 hit stays at 1 instead of 4.
        assertEquals(1, loss("hurt 1 " + l100), 1e-4);
    }

    @Test
    void respawnKeepsTheMorphOnlyWhenConfigured() {
        TestGame.run("/synchro morph Player pikachu", "die");
        // By default death removes the morph.
        assertNull(TestGame.morph());
        TestGame.run("/synchro morph Player pikachu", "/synchro config keepsyncedonrespawn true", "die");
        assertEquals("cobblemon:pikachu", TestGame.morph().method_10558("Species"));
    }

    @Test
    void wakingUpRestoresPp() {
        TestGame.run("/synchro morph Player pikachu move_1=thundershock", "key move_1");
        // Using the move spends one PP, 30 down to 29; type 10 selects the compound entries of
        // MoveSet.
        assertEquals(29, TestGame.morph().method_10554("MoveSet", 10).method_10602(0).method_10550("MovePP"));
        TestGame.run("sleep");
        assertEquals(30, TestGame.morph().method_10554("MoveSet", 10).method_10602(0).method_10550("MovePP"));
    }

    @Test
    void playerStartingToTrackAMorphReceivesIt() {
        // Bob joins before any morph exists, so nothing is sent to him.
        assertFalse(TestGame.text("join Bob").contains("sync_morph"));
        TestGame.run("/synchro morph Player pikachu");
        // Carl joins and starts tracking a morphed player, so the first line traced is the morph
        // sync addressed to him.
        assertEquals("[to Carl] cobblemon-synchro-machine:sync_morph", TestGame.run("join Carl").get(0));
    }
}
