package caltaro.synchro.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroEmotePayload;

/**
 * Radial (pie-menu) emote wheel.
 *
 * <h3>Lifecycle</h3>
 * <ul>
 *   <li>Open: hold the emote-wheel keybind — see {@link SynchroKeybinds#EMOTE_WHEEL_KEY}</li>
 *   <li>Select: move the mouse toward a segment</li>
 *   <li>Confirm: <b>release</b> keybind or <b>left-click</b></li>
 *   <li>Cancel: press <b>ESC</b></li>
 * </ul>
 *
 * <p>On confirm, sends {@link SynchroEmotePayload} with the chosen pose type to the server.
 */
@Environment(EnvType.CLIENT)
public class SynchroEmoteWheelScreen extends class_437 {

    // ── Emote catalogue (6 options) ───────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    private record EmoteOption(String label, String poseType, int accentColor) {}

    /**
     * Order is layout: entry i sits at -90 + i * 60 degrees, so index 0 is at the top and the rest
     * follow clockwise. Both hover detection and button placement hard-code 60° steps, so the list
     * must keep exactly six entries.
     */
    private static final List<EmoteOption> EMOTES = List.of(
            new EmoteOption("Sleep",        "SLEEP",          0xFF6699FF),
            new EmoteOption("Battle Ready", "battle-standing", 0xFF66FF99),
            new EmoteOption("Float",        "FLOAT",          0xFFFF5555),  // red
            new EmoteOption("Hover",        "HOVER",          0xFFFFCC44),  // golden
            new EmoteOption("Swim",         "SWIM",           0xFF44CCFF),  // blue
            new EmoteOption("Stop Emote",   "",               0xFFAAAAAA)   // clear
    );

    // ── Layout ────────────────────────────────────────────────────────────────

    /** Radius of the button ring in screen pixels. */
    private static final double WHEEL_RADIUS  = 76.0;
    /** Pixels from center before any segment is highlighted. */
    private static final double DEAD_ZONE     = 22.0;
    private static final int    BTN_W         = 88;
    private static final int    BTN_H         = 18;

    /** Index of the hovered emote (-1 = none). */
    private int hoveredIndex = -1;

    public SynchroEmoteWheelScreen() {
        super(class_2561.method_43473());
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
    // Suppress default dark background — we draw our own semi-transparent overlay.
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789  / 2;
        int cy = this.field_22790 / 2;

        // Dim background
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);

        // ── Update hovered segment from mouse position ────────────────────────
        double dx   = mouseX - cx;
        double dy   = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // Hover is recomputed from scratch every frame. Clicks and key releases act on whatever
        // the last rendered frame chose.
        hoveredIndex = -1;
        // The test is strictly greater, so a cursor exactly 22 px from centre still selects
        // nothing.
        if (dist > DEAD_ZONE) {
            // atan2 gives 0=right, 90=down, -90=up in screen space.
            // We want 0=up, increasing clockwise.
            double angleDeg = Math.toDegrees(Math.atan2(dy, dx)); // range -180..180
            if (angleDeg < 0) angleDeg += 360;                    // range 0..360
            // +90 shifts: 0=up, 90=right, 180=down, 270=left
            double normalised = (angleDeg - 270 + 360) % 360;    // 0=up(top), increases cw
            // Rounding centres each 60° sector on its button, so index 0 covers 330°..30°, and the
            // modulo folds 6 back to 0. For example, a cursor straight below gives atan2 = 90°,
            // normalised 180°, 180 / 60 = 3, which is index 3. A cursor straight left gives 270 /
            // 60 = 4.5, which rounds up to 5.
            hoveredIndex = (int) Math.round(normalised / 60.0) % EMOTES.size();
        }

        // ── Draw each button ──────────────────────────────────────────────────
        for (int i = 0; i < EMOTES.size(); i++) {
            // Segment angle: index 0 at top, each step = 60° clockwise.
            double rad = Math.toRadians(-90 + i * 60);
            // Subtracting half the button size centres the button on its ring point, and the int
            // cast truncates. For index 1 at -30°, cos * 76 ≈ 65.8, so bx = cx + 65 - 44.
            int bx = (int)(cx + Math.cos(rad) * WHEEL_RADIUS) - BTN_W / 2;
            int by = (int)(cy + Math.sin(rad) * WHEEL_RADIUS) - BTN_H / 2;

            boolean sel = (i == hoveredIndex);
            int bg     = sel ? 0xEE2A2A50 : 0xBB10101E;
            int border = sel ? EMOTES.get(i).accentColor() : 0x88445566;
            int textCol = sel ? EMOTES.get(i).accentColor() : 0xFFAAAAAA;

            // The fill is drawn first and the four 1 px border strips go on top. Reversing the
            // order would paint the fill over the border.
            ctx.method_25294(bx, by, bx + BTN_W, by + BTN_H, bg);
            ctx.method_25294(bx,      by,          bx + BTN_W, by + 1,     border);
            ctx.method_25294(bx,      by + BTN_H - 1, bx + BTN_W, by + BTN_H, border);
            ctx.method_25294(bx,      by,           bx + 1,     by + BTN_H, border);
            ctx.method_25294(bx + BTN_W - 1, by,   bx + BTN_W, by + BTN_H, border);

            // (18 - 7) / 2 = 5 puts the label roughly in the vertical middle of the button.
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470(EMOTES.get(i).label()),
                    bx + BTN_W / 2, by + (BTN_H - 7) / 2, textCol);
        }

        // ── Center hint label ─────────────────────────────────────────────────
        int cLabelW = 64;
        int cLabelH = 16;
        ctx.method_25294(cx - cLabelW / 2, cy - cLabelH / 2,
                 cx + cLabelW / 2, cy + cLabelH / 2, 0xBB10101E);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Emotes"), cx, cy - 4, 0xFFCCCCCC);

        // ── Instruction line at the bottom ────────────────────────────────────
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Release to apply  •  ESC to cancel"),
                cx, this.field_22790 - 14, 0xFF888888);

        // The base render runs last, so anything it draws sits above the wheel.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    /**
     * Left-click always confirms the hovered emote.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click confirms even inside the dead zone. In that case nothing is sent and the
        // wheel just closes.
        if (button == 0) {
            applyAndClose();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * When the emote-wheel keybind is released, apply the hovered emote and close.
     * ESC is handled in {@link #method_25404}, so we must not close on ESC here.
     */
    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Only the release of the wheel's own key confirms. Other releases go to the base class.
        if (SynchroKeybinds.EMOTE_WHEEL_KEY.method_1417(keyCode, scanCode)) {
            applyAndClose();
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 256 is the GLFW escape key code. Closing here sends nothing.
        if (keyCode == 256) { // ESC
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            return true;
        }
        // Every other key press returns false without reaching the base class.
        return false;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Sends the currently hovered emote to the server and closes the wheel.
     * If no segment is hovered, still closes without sending.
     */
    private void applyAndClose() {
        // This guards the -1 "none" value as well as any index past the end of the list.
        if (hoveredIndex >= 0 && hoveredIndex < EMOTES.size()) {
            ClientPlayNetworking.send(new SynchroEmotePayload(EMOTES.get(hoveredIndex).poseType()));
        }
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }
}
