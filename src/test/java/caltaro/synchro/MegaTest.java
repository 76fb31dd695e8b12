/*
 * Checks Mega Evolution with a Mega Stone: toggling on and off, refusal without a morph or for the
 * wrong species, expiry after the configured duration, and the rounded cooldown message. Setup
 * gives the player the stone so that use and use-on act with it. A morph counts as Mega only with
 * both the mega aspect and the is_mega flag in persistent data.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MegaTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        TestGame.run("give mega_showdown:lucarionite");
    }

    static boolean mega() {
        return Readout.mon().getAspects().contains("mega") && Readout.mon().getPersistentData().method_10545("is_mega");
    }

    @Test
    void megaStoneTogglesMegaForm() {
        int zombie = Readout.spawn("mob minecraft:zombie").method_5628();
        TestGame.run("/synchro morph Player lucario");
        // Used on an ordinary mob, the stone toggles once: not again as an item use
        assertEquals("[actionbar] Lucario Mega Evolved!", TestGame.text("use-on " + zombie));
        assertTrue(mega());
        assertEquals("[actionbar] Reverted Lucario from Mega Evolution.", TestGame.text("use"));
        assertFalse(mega());
        // Reverting leaves the persistent data empty, so no flag lingers.
        assertTrue(Readout.mon().getPersistentData().method_33133());
    }

    @Test
    void wrongSpeciesExpiryAndRoundedCooldown() {
        // Without a morph, using the stone prints nothing.
        assertEquals("", TestGame.text("use"));
        TestGame.run("/synchro morph Player pikachu");
        assertEquals("[actionbar] That Mega Stone doesn't work for Pikachu!", TestGame.text("use"));

        TestGame.run("/synchro config megadurationseconds 2", "/synchro config megacooldownseconds 3",
                "/synchro morph Player lucario", "use", "tick 37");
        assertTrue(mega());
        assertEquals("[actionbar] Lucario reverted from its Mega form.", TestGame.text("tick"));
        assertFalse(mega());
        // 60 ticks, then 41 ticks left: rounded up to whole seconds
        assertEquals("[actionbar] Mega cooldown: 3s remaining.", TestGame.text("use"));
        // 41 ticks is 2.05 seconds, which still rounds up to 3.
        assertEquals("[actionbar] Mega cooldown: 3s remaining.", TestGame.text("tick 17", "use"));
        // Once the remaining cooldown has run out, the stone works again.
        assertEquals("[actionbar] Lucario Mega Evolved!", TestGame.text("tick 39", "use"));
    }
}
