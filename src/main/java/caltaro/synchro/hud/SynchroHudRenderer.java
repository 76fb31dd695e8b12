package caltaro.synchro.hud;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.keybind.SynchroKeybinds;

/**
 * HUD move widget.
 * Shows the morph's 4 moves, types, current PP, key bindings and a speed-based cooldown overlay.
 * Cooldown is driven entirely by elapsed world ticks.
 */
@Environment(EnvType.CLIENT)
public class SynchroHudRenderer {

    /**
     * Read on every HUD frame; while false the callback returns before any drawing.
     */
    public static boolean visible = true;

    // World tick of last move use. -1 = never used this session.
    private static long lastMoveUsedTick = -1L;
    /**
     * Recomputed from the speed stat every frame before it is read, so this start value only
     * matters before the first render.
     */
    private static int  lastCooldownTicks = 20;

    private static final int BASE_COOLDOWN_TICKS  = 20;   // 1 second at speed 75
    private static final int MIN_COOLDOWN_TICKS   = 10;   // 0.5 s floor
    private static final int MAX_COOLDOWN_TICKS   = 100;  // 5 s ceiling
    private static final float SPEED_BASELINE     = 75f;  // reference speed for base cooldown
    private static final float SPEED_EXPONENT     = 0.5f; // dampens extreme base-speed differences (sqrt)

    /** Call this when any move is used. */
    public static void recordMoveUsed(long worldTick) { lastMoveUsedTick = worldTick; }

    /**
     * Cooldown formula — speed is the SOLE driver of cooldown.
     * Moves do NOT affect this value at all.
     *
     * Uses a square-root curve so differences between base speeds are dampened:
     *   - Speed  25            → ~1.7 s
     *   - Speed  75 (reference) → 1 s  (BASE_COOLDOWN_TICKS)
     *   - Speed 150            → ~0.7 s
     *   - Speed 300+           → clamped to 0.5 s
     *
     * Result is rounded to the nearest whole tick.
     */
    private static int calcCooldownTicks(int speedStat) {
        // Keeps speed at least 1. Zero would give an infinite ratio, and a negative speed makes
        // pow return NaN, which rounds to a zero-tick cooldown and would divide by zero below.
        int speed = Math.max(1, speedStat);
        // Speed 150 gives 20 × sqrt(0.5) = 14.1, so 14 ticks; speed 25 gives 20 × sqrt(3) = 34.6,
        // so 35 ticks.
        double raw = BASE_COOLDOWN_TICKS * Math.pow(SPEED_BASELINE / speed, SPEED_EXPONENT);
        // The result always lies in 10..100, never 0. The 10-tick floor is reached at speed 300
        // and the 100-tick ceiling at speed 3 or below.
        return (int) Math.round(Math.max(MIN_COOLDOWN_TICKS, Math.min(MAX_COOLDOWN_TICKS, raw)));
    }

    // ---- Textures ----
    private static final class_2960 BATTLE_MOVE_TEX =
            class_2960.method_60655("cobblemon", "textures/gui/battle/battle_move.png");
    private static final class_2960 BATTLE_MOVE_OVERLAY_TEX =
            class_2960.method_60655("cobblemon", "textures/gui/battle/battle_move_overlay.png");

    // ---- Layout constants ----
    private static final int TILE_W     = 92;
    /**
     * BATTLE_MOVE_TEX is TILE_W × 2·TILE_H: the normal tile on top and the depleted tile below.
     */
    private static final int TILE_H     = 24;
    private static final int TILE_ROW_GAP = 5; // 5px between tiles
    private static final int MARGIN_R   = 8;
    private static final int MARGIN_B   = 54;

    /**
     * Each call adds another callback, so calling this twice would draw the widget twice.
     */
    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (!visible) return;
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            if (client.field_1755 != null) return;
            render(drawContext, client);
        });
    }

    private static void render(class_332 context, class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return;
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // An absent or empty compound means no morph, and nothing is drawn.
        if (morphData == null || morphData.method_33133()) return;
        @SuppressWarnings("null")
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(client.field_1687.method_30349(), morphData);
        if (pokemon == null) return;

        List<Move> moves = pokemon.getMoveSet().getMoves();
        class_327 textRenderer = client.field_1772;

        // Speed stat → cooldown
        int speedStat = pokemon.getStat(Stats.SPEED);
        // A speed change rescales a cooldown that is already running, because the fraction below
        // divides by this value.
        lastCooldownTicks = calcCooldownTicks(speedStat);

        // Time-based cooldown — driven by world ticks
        @SuppressWarnings("null")
        long now = client.field_1687.method_8510();
        // If the world tick drops below lastMoveUsedTick, elapsed goes negative and the fraction
        // clamps to 1 until the tick catches up.
        long elapsed = (lastMoveUsedTick >= 0) ? (now - lastMoveUsedTick) : lastCooldownTicks;
        // Example: a 20-tick cooldown used at tick 100, read at tick 105, gives 1 − 5/20 = 0.75.
        float cooldownFraction = lastMoveUsedTick < 0 ? 0f
                : Math.max(0f, Math.min(1f, 1f - ((float) elapsed / lastCooldownTicks)));
        boolean onCooldown = cooldownFraction > 0;

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        // Four tiles with three gaps: (24 + 5) × 3 + 24 = 111 px.
        int totalH  = (TILE_H + TILE_ROW_GAP) * 3 + TILE_H;
        // Anchored to the bottom-right corner: 100 px in from the right edge and 165 px up from
        // the bottom.
        int originX = screenW - TILE_W - MARGIN_R;
        int originY = screenH - MARGIN_B - totalH;

        // Always draws four tiles. Missing or null moves get a dimmed placeholder.
        for (int i = 0; i < 4; i++) {
            int tx = originX;
            int ty = originY + i * (TILE_H + TILE_ROW_GAP);

            if (i >= moves.size() || moves.get(i) == null) {
                context.method_25293(BATTLE_MOVE_TEX, tx, ty, TILE_W, TILE_H, 0f, 0f, TILE_W, TILE_H, TILE_W, TILE_H * 2);
                // Uniform dim overlay covers the entire empty tile
                context.method_25294(tx, ty, tx + TILE_W, ty + TILE_H, 0xAA000000);
                txtSmall(context, textRenderer, "—", tx + 6, ty + 8, 0x66FFFFFF);
                continue;
            }

            Move move = moves.get(i);
            MoveTemplate template = move.getTemplate();
            int curPP = move.getCurrentPp();
            int maxPP = move.getMaxPp();
            boolean depleted = curPP == 0;

            // Base tile — the lower half of the sheet is the depleted variant
            context.method_25293(BATTLE_MOVE_TEX, tx, ty, TILE_W, TILE_H, 0f, depleted ? TILE_H : 0f, TILE_W, TILE_H, TILE_W, TILE_H * 2);

            // Selectable = battle_move_overlay at full opacity
            if (!onCooldown && !depleted) {
                context.method_25293(BATTLE_MOVE_OVERLAY_TEX, tx, ty, TILE_W, TILE_H, 0f, 0f, TILE_W, TILE_H, TILE_W, TILE_H);
            }

            // Type icon
            new TypeIcon(tx + 2, ty + 3, template.getElementalType(), null, false, true, 0f, 0f, 1f).render(context);

            // Move name — clipped to available width
            int nameX = tx + 22;
            String name = template.getDisplayName().getString();
            int maxNameW = 64;
            // Width is measured unscaled while txtSmall draws at 0.75, so 64 here is 48 drawn
            // pixels. Trimming stops at 3 characters, so a wider name can still overrun.
            while (textRenderer.method_1727(name) > maxNameW && name.length() > 3)
                name = name.substring(0, name.length() - 1);
            txtSmall(context, textRenderer, name, nameX, ty + 3, depleted ? 0xFFCC4444 : 0xFFFFFFFF);

            // Keybind — right-aligned near tile top-right corner
            String keyLabel = "[" + getMoveKeyName(i) + "]";
            // Scaled by 0.75 to match the txtSmall size, so the right-aligned label ends 2 px
            // inside the tile edge.
            int keyLabelW = (int)(textRenderer.method_1727(keyLabel) * 0.75f);
            txtSmall(context, textRenderer, keyLabel, tx + TILE_W - keyLabelW - 2, ty + 3, 0xFFFFAA00);

            // PP
            int ppCol = curPP == 0 ? 0xFFCC4444 : curPP <= maxPP / 4 ? 0xFFFF8800 : 0xFFAAAAAA;
            txtTiny(context, textRenderer, curPP + "/" + maxPP, nameX, ty + TILE_H - 7, ppCol);

            // Cooldown sweep — width shrinks as the cooldown runs out.
            if (onCooldown) {
                // The width is truncated; a fraction of 0.75 gives 69 of 92 px.
                int sweepW = (int)(TILE_W * cooldownFraction);
                // Dark shaded region shows the remaining cooldown
                context.method_25294(tx, ty, tx + sweepW, ty + TILE_H, 0x99000000);
                // Bright leading edge — 1px vertical highlight at the boundary
                if (sweepW > 0)
                    context.method_25294(tx + sweepW - 1, ty, tx + sweepW, ty + TILE_H, 0xBBFFFFFF);
            }
        }

        // Status / hint line below widget
        int statusY = originY + totalH + 3;
        // Translate and then scale, so the text drawn at (0, 0) lands at the unscaled origin.
        // Every push needs its matching pop.
        class_4587 m = context.method_51448();
        m.method_22903();
        m.method_46416(originX, statusY, 0f);
        m.method_22905(0.6f, 0.6f, 1f);
        String spdLabel;
        if (onCooldown) {
            // Assumes 20 ticks per second. A fraction of 0.75 of a 20-tick cooldown gives 0.75 s,
            // shown as "0.8s".
            float remainSec = (cooldownFraction * lastCooldownTicks) / 20f;
            spdLabel = String.format("SPD %d | %.1fs", speedStat, remainSec);
        } else {
            spdLabel = "SPD " + speedStat + " | Ready";
        }
        context.method_27535(textRenderer, class_2561.method_43470(spdLabel), 0, 0, onCooldown ? 0xFFFF8844 : 0xFF44FF88);
        m.method_22909();

        // Toggle hint
        m.method_22903();
        m.method_46416(originX, statusY + 10, 0f);
        m.method_22905(0.6f, 0.6f, 1f);
        context.method_27535(textRenderer, class_2561.method_43470("[H] toggle HUD").method_27692(class_124.field_1063), 0, 0, 0xFFFFFFFF);
        m.method_22909();
    }

    // ---- Text helpers ----
    private static void txtSmall(class_332 c, class_327 r, String s, int x, int y, int col) {
        // Translate before scale keeps (x, y) in screen coordinates. The pop restores the stack
        // for later HUD drawing.
        class_4587 m = c.method_51448(); m.method_22903(); m.method_46416(x, y, 0f); m.method_22905(0.75f, 0.75f, 1f);
        c.method_27535(r, class_2561.method_43470(s), 0, 0, col); m.method_22909();
    }
    private static void txtTiny(class_332 c, class_327 r, String s, int x, int y, int col) {
        class_4587 m = c.method_51448(); m.method_22903(); m.method_46416(x, y, 0f); m.method_22905(0.6f, 0.6f, 1f);
        c.method_27535(r, class_2561.method_43470(s), 0, 0, col); m.method_22909();
    }

    private static String getMoveKeyName(int i) {
        // Guards against MOVE_KEYS having fewer than four entries; a null binding also shows "?".
        if (i < 0 || i >= SynchroKeybinds.MOVE_KEYS.length) return "?";
        class_304 kb = SynchroKeybinds.MOVE_KEYS[i];
        return kb != null ? kb.method_16007().getString() : "?";
    }
}
