/*
 * Checks Cobblemon held items placed in the off hand of a morphed player: healing or damage each
 * second, the burning and poison orbs, Shell Bell and Life Orb on move hits, and stat multipliers.
 * Most checks go through secondWith, which equips an item, runs twenty ticks and returns the
 * health change. Each test first morphs and ticks 20 so the morph's stats are in place before any
 * baseline is read.
 */
package caltaro.synchro;

import static caltaro.synchro.Readout.attr;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_5134;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HeldItemEffectsTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /** Health change over one second (one passive pass) with the item in the off hand. */
    static float secondWith(String item) {
        TestGame.run("offhand " + item);
        float before = TestGame.player().method_6032();
        TestGame.run("tick 20");
        return TestGame.player().method_6032() - before;
    }

    @Test
    void leftoversHealOneSixteenthEachSecond() {
        // Hurting first leaves room below max health, so the heal is not cut off.
        TestGame.run("/synchro morph Player pikachu level=50", "tick 20", "hurt 10");
        // Leftovers heal max health over 16 each second.
        assertEquals(TestGame.player().method_6063() / 16, secondWith("cobblemon:leftovers"), 1e-3);
    }

    @Test
    void tickItemsHurtOrHealByType() {
        var p = TestGame.player();
        TestGame.run("/synchro morph Player pikachu level=50", "tick 20");
        float max = p.method_6063();
        // Pikachu is not a Poison type, so Black Sludge hurts it by an eighth of max health, the
        // same as Sticky Barb.
        assertEquals(-max / 8, secondWith("cobblemon:black_sludge"), 1e-3);
        assertEquals(-max / 8, secondWith("cobblemon:sticky_barb"), 1e-3);

        TestGame.run("/synchro morph Player grimer level=50", "tick 20", "hurt 10");
        // On Grimer the same item heals a sixteenth instead; the hurt beforehand leaves room for
        // it.
        assertEquals(p.method_6063() / 16, secondWith("cobblemon:black_sludge"), 1e-3);

        secondWith("cobblemon:flame_orb");
        // The burn time is read right after the orb's pass, so the next 20 ticks should only count
        // it down.
        int fire = p.getFireTicks();
        assertTrue(fire > 0);
        TestGame.run("tick 20");
        assertEquals(fire - 20, p.getFireTicks()); // not lit again while burning

        secondWith("cobblemon:toxic_orb");
        assertTrue(p.hasStatusEffect(class_1294.field_5899));
    }

    @Test
    void shellBellAndLifeOrbActOnMoveHits() {
        var p = TestGame.player();
        TestGame.run("/synchro morph Player pikachu level=50 move_1=thundershock", "tick 20", "hurt 10",
                "offhand cobblemon:shell_bell");
        class_1309 zombie = Readout.spawn("mob minecraft:zombie");
        float h = p.method_6032(), z = zombie.method_6032();
        TestGame.run("key move_1");
        // Shell Bell heals an eighth of the damage the move dealt, never less than 1: a 4-damage
        // hit would give 0.5, raised to 1.
        assertEquals(Math.max(1, (z - zombie.method_6032()) / 8), p.method_6032() - h, 1e-3);

        TestGame.run("tick 60", "offhand cobblemon:life_orb");
        h = p.method_6032();
        z = zombie.method_6032();
        TestGame.run("key move_1");
        assertTrue(zombie.method_6032() < z);
        // Life Orb still lets the move land but costs the user a tenth of max health per use.
        assertEquals(-p.method_6063() / 10, p.method_6032() - h, 1e-3);
    }

    @Test
    void speedDefenceAndXpMultipliers() {
        TestGame.run("/synchro morph Player pikachu level=50", "tick 20");
        // walk is the morph's speed multiplier over the base 0.1, so the item checks can scale
        // from the same base.
        double walk = attr(class_5134.field_23719) / 0.1, tough = attr(class_5134.field_23725);
        secondWith("cobblemon:choice_scarf");
        // Choice Scarf gives 1.5 times the morph's speed and Iron Ball 0.5; each new item replaces
        // the last, so the factors never stack into 0.75.
        assertEquals(0.1 * walk * 1.5, attr(class_5134.field_23719), 1e-4);
        secondWith("cobblemon:iron_ball");
        assertEquals(0.1 * walk * 0.5, attr(class_5134.field_23719), 1e-4);
        secondWith("cobblemon:assault_vest");
        assertEquals(tough * 1.5, attr(class_5134.field_23725), 1e-4);

        TestGame.run("offhand cobblemon:lucky_egg");
        int exp = Readout.morphInt("Experience");
        TestGame.run("xp 10");
        // 150 is what 10 XP gives at ten Experience per point, times 1.5.
        assertEquals(exp + 150, Readout.morphInt("Experience"));

        // Clears the off hand before reading new baselines, so the previous item's multiplier is
        // not in them.
        TestGame.run("offhand minecraft:air", "/synchro morph Player pichu level=50", "tick 20");
        double armor = attr(class_5134.field_23724);
        tough = attr(class_5134.field_23725);
        // On Pichu, which can still evolve, Eviolite raises both values by half.
        secondWith("cobblemon:eviolite");
        assertEquals(armor * 1.5, attr(class_5134.field_23724), 1e-4);
        assertEquals(tough * 1.5, attr(class_5134.field_23725), 1e-4);

        TestGame.run("offhand minecraft:air", "/synchro morph Player raichu level=50", "tick 20");
        armor = attr(class_5134.field_23724);
        secondWith("cobblemon:eviolite");
        assertEquals(armor, attr(class_5134.field_23724), 1e-4); // no evolution left
    }
}
