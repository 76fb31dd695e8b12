/*
 * Checks what the passive passes apply to a morph: stats mapped to health, armor, speed and
 * flight, the caps and the adjusted-speed switch, species and ability effects, PP regain,
 * friendship with the ambient sound, and the delayed morph sync for joining players. Tests tick at
 * least one whole second so each pass runs, then read results through Readout and pp.
 */
package caltaro.synchro;

import static caltaro.synchro.Readout.attr;
import static caltaro.synchro.Readout.mon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1294;
import net.minecraft.class_5134;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PassiveEffectsTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /**
     * Reads the PP of one move slot from the morph's MoveSet list, where 10 is the NBT compound
     * type.
     */
    static int pp(int slot) {
        return TestGame.morph().method_10554("MoveSet", 10).method_10602(slot).method_10550("MovePP");
    }

    /** Ticks until the once-a-minute pass plays the morph's ambient sound; its counters then restart. */
    static void untilAmbient() {
        // Ending on an ambient sound gives later checks a known point from which to count a full
        // minute.
        for (int i = 0; i < 1200; i++) if (TestGame.text("tick").contains(".ambient")) return;
        throw new AssertionError("no ambient sound");
    }

    @Test
    void flyerGetsFlightStatsAndSpeedsEachSecondAndLosesThemUnmorphed() {
        TestGame.run("/synchro morph Player pidgey level=50", "tick 20");
        Pokemon mon = mon();
        var p = TestGame.player();
        // Walking and flying speed both scale by the square root of Speed over 75; a Speed of 75
        // gives 1 and leaves walking at 0.1.
        double ratio = Math.sqrt(mon.getStat(Stats.SPEED) / 75.0);
        assertTrue(p.method_31549().field_7478);
        // Max health is 20 plus HP over 10, and the pass fills health up to it.
        assertEquals(20 + mon.getStat(Stats.HP) / 10.0, p.method_6063(), 1e-3);
        assertEquals(p.method_6063(), p.method_6032(), 1e-3);
        assertEquals(mon.getStat(Stats.DEFENCE) / 10.0, attr(class_5134.field_23724), 1e-3);
        assertEquals(mon.getStat(Stats.SPECIAL_DEFENCE) / 20.0, attr(class_5134.field_23725), 1e-3);
        assertEquals(0.1 * ratio, attr(class_5134.field_23719), 1e-3);
        // Flying speed starts from 0.05 scaled by 0.45 / 0.30 = 1.5 before the ratio.
        assertEquals(0.05 * 0.45 / 0.30 * ratio, p.method_31549().method_7252(), 1e-3);

        // Unsyncing and one more pass turn flight off and restore 20 health, no armor and the
        // default speeds.
        TestGame.run("/synchro unsync Player", "tick 20");
        assertFalse(p.method_31549().field_7478);
        assertEquals(20, p.method_6063());
        assertEquals(20, p.method_6032());
        assertEquals(0, attr(class_5134.field_23724));
        assertEquals(0.1, attr(class_5134.field_23719), 1e-9);
        assertEquals(0.05f, p.method_31549().method_7252());
    }

    @Test
    void capsNonFlyersAndAdjustedSpeedSwitch() {
        // Going from Pidgey to Steelix shows that flight and the flying speed are taken away
        // again, not only granted.
        TestGame.run("/synchro morph Player pidgey level=50", "tick 20", "/synchro morph Player steelix level=100", "tick 20");
        assertFalse(TestGame.player().method_31549().field_7478);
        assertEquals(20, attr(class_5134.field_23724)); // Defence 400+ is capped at 20 armor
        assertEquals(0.05f, TestGame.player().method_31549().method_7252());
        // A slow species walks below 0.1 while adjusted speed is on.
        assertTrue(attr(class_5134.field_23719) < 0.1);

        TestGame.run("/synchro config useadjustedmovementspeed false", "tick 20");
        assertEquals(0.1, attr(class_5134.field_23719), 1e-9);
    }

    @Test
    void speciesAndAbilityEffects() {
        var p = TestGame.player();
        TestGame.run("/synchro morph Player marill ability=hugepower", "tick 20");
        // Huge Power doubles this attribute from 1.0 to 2.0.
        assertEquals(2.0, attr(class_5134.field_23721));
        assertTrue(p.hasStatusEffect(class_1294.field_5923));

        TestGame.run("/synchro morph Player magcargo ability=flamebody", "tick 20");
        // Magcargo with Flame Body stays at 1.0 and gets its own effect, but not the one Chinchou
        // gets.
        assertEquals(1.0, attr(class_5134.field_23721));
        assertTrue(p.hasStatusEffect(class_1294.field_5918));
        assertFalse(p.hasStatusEffect(class_1294.field_5925));

        TestGame.run("/synchro morph Player chinchou", "tick 20");
        assertTrue(p.hasStatusEffect(class_1294.field_5925));

        TestGame.run("/synchro morph Player marill ability=hugepower", "tick 20", "/synchro unsync Player", "tick 20");
        // Unsyncing drops the Huge Power boost.
        assertEquals(1.0, attr(class_5134.field_23721));
    }

    @Test
    void ppRegainsOnePointEveryHalfMinuteOnlyWhenWellFed() {
        TestGame.run("/synchro morph Player pikachu move_1=thundershock move_2=tailwhip", "key move_1", "tick 60", "key move_2");
        assertEquals(29, pp(0));
        assertEquals(29, pp(1));
        // 600 ticks is half a minute, so one regain pass runs.
        TestGame.run("tick 600");
        assertEquals(29, pp(0)); // saturation 5 is below 6

        TestGame.run("eat", "tick 600");
        // After eating, one pass restores a single point, to slot 0 only, leaving slot 1 at 29.
        assertEquals(30, pp(0));
        assertEquals(29, pp(1));
    }

    @Test
    void friendshipAndAmbientSoundEachMinuteSootheBellDoublesAndEvolutionIsAnnounced() {
        TestGame.run("/synchro morph Player pichu");
        untilAmbient();
        // The next minute pass falls within these 1198 ticks: it plays Pichu's ambient sound and
        // adds one friendship, 158 to 159, still without an evolution notice.
        String first = TestGame.text("/synchro morph Player pichu friendship=158", "tick 1198");
        assertTrue(first.contains("[sound] cobblemon:pokemon.pichu.ambient"));
        assertEquals(159, Readout.morphInt("Friendship"));
        assertFalse(first.contains("evolve"));

        String second = TestGame.text("offhand cobblemon:soothe_bell", "tick 1198");
        // Soothe Bell doubles the gain to 2, taking 159 to 161, and this time the evolution is
        // announced.
        assertEquals(161, Readout.morphInt("Friendship"));
        assertTrue(second.contains("[actionbar] ✦ Pichu can now evolve into Pikachu! Open your Synchro Menu."));
    }

    @Test
    void joiningPlayerGetsMorphsFortyTicksLater() {
        TestGame.run("/synchro morph Player pikachu", "join Bob", "tick 60");
        String sync = "[to Bob] cobblemon-synchro-machine:sync_morph";
        // Relogging and 37 ticks give just one sync, from tracking; the delayed one comes on the
        // next tick.
        assertEquals(1, TestGame.run("relog", "tick 37").stream().filter(sync::equals).count()); // tracking only
        assertEquals(sync, TestGame.text("tick"));
    }
}
