/*
 * Checks the HUD widget by firing Fabric's HudRenderCallback on a draw context backed by a 427×240
 * image. The context's text method is overridden to record each string before drawing it. The
 * widget draws nothing while unmorphed or toggled off. Otherwise it lists the moves with a
 * bracketed tag and current/max PP, plus an "SPD ..." status line ending in Ready or in seconds of
 * cooldown.
 */
package caltaro.synchro.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import caltaro.synchro.TestGame;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SynchroHudRendererTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /** The texts the HUD draws in one frame. */
    private static List<String> hud() {
        List<String> texts = new ArrayList<>();
        class_332 context = new class_332(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
                texts.add(text.getString());
                // Calling super keeps the normal drawing, so the widget's layout code runs as it
                // would in game.
                return super.method_51439(renderer, text, x, y, color, shadow);
            }
        };
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1f);
        return texts;
    }

    /** The speed / cooldown line. */
    private static String status() {
        // orElseThrow fails the test outright if no status line was drawn.
        return hud().stream().filter(s -> s.startsWith("SPD ")).findFirst().orElseThrow();
    }

    @Test
    void widgetShowsMovesWithPpAndCooldownWhileMorphedAndShown() {
        assertEquals(List.of(), hud());
        TestGame.run("/synchro morph Player pikachu level=30");
        List<String> hud = hud();
        assertTrue(hud.containsAll(List.of("Thunderbolt", "[C]", "15/15")), hud::toString);
        assertTrue(status().endsWith(" | Ready"));

        TestGame.run("key move_3");
        assertTrue(hud().contains("14/15"));
        assertTrue(status().endsWith("s"));

        TestGame.run("key toggle_hud");
        assertEquals(List.of(), hud());
        TestGame.run("key toggle_hud");
        assertTrue(hud().contains("14/15"));
    }

    @Test
    void cooldownFollowsSpeedAndEmptySlotsArePlaceholders() {
        TestGame.run("/synchro morph Player zorua level=10");
        // Exactly one move row of the level 10 Zorua is empty and drawn as "—".
        assertEquals(1, Collections.frequency(hud(), "—"));
        int speed = Integer.parseInt(status().replaceAll("SPD (\\d+) .*", "$1"));
        // Expected cooldown in ticks: 20·√(75/speed), clamped to 10–100 and rounded. For example,
        // speed 75 gives 20 ticks and speed 300 gives 0.5·20 = 10.
        long ticks = Math.round(Math.max(10, Math.min(100, 20 * Math.sqrt(75.0 / speed))));

        TestGame.run("key move_1", "tick 5");
        // The seconds may print with a comma decimal separator under some locales, so the comma is
        // normalised before parsing.
        String left = status().replaceAll("SPD \\d+ \\| (.*)s", "$1").replace(',', '.');
        // Six ticks count as spent by the time the line is read after the 5-tick wait. The 0.051 s
        // tolerance is just over one tick's 0.05 s.
        assertEquals((ticks - 6) / 20.0, Double.parseDouble(left), 0.051);
        // Running exactly the remaining ticks must bring the line back to Ready.
        TestGame.run("tick " + (ticks - 6));
        assertTrue(status().endsWith(" | Ready"));
    }
}
