package caltaro.synchro.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import caltaro.synchro.network.SynchroEvolvePayload;

/**
 * Confirm/cancel dialog shown before a synchro item is consumed for evolution.
 *
 * <p>The renderer scales down the panel to {@value #PANEL_SCALE} of its natural size, and the
 * text again by {@value #TEXT_SCALE} inside it, so the dialog fits comfortably on screen.
 *
 * <p>Closing without a selection (ESC) does nothing; clicks outside the buttons are ignored.
 */
@Environment(EnvType.CLIENT)
public class SynchroEvoConfirmScreen extends class_437 {

    // Scale factor applied to the pixel matrix when rendering the panel.
    private static final float PANEL_SCALE = 0.75f;
    /**
     * Text is scaled by this inside the panel transform. On screen it ends up at 0.75 * 0.75 =
     * 0.5625 of natural size, while the panel is at 0.75.
     */
    private static final float TEXT_SCALE  = 0.75f;

    // Panel geometry — in "virtual pixels" that are multiplied by PANEL_SCALE at render time.
    private static final int PANEL_W    = 210;
    private static final int PANEL_H    = 86;
    /**
     * In the 210-wide panel, Yes spans x 14..98 and No spans 112..196, leaving 14 px margins at
     * both sides and between the buttons. Both buttons span y 58..74 of the 86-tall panel. Render
     * and click handling both read these constants.
     */
    private static final int YES_BX     = 14;
    private static final int YES_BW     = 84;
    private static final int NO_BX      = 112;
    private static final int NO_BW      = 84;
    private static final int BTN_BY     = 58;
    private static final int BTN_BH     = 16;

    private final String preName;
    private final String resultName;
    private final String evolutionId;

    public SynchroEvoConfirmScreen(String preName, String resultName, String evolutionId) {
        super(class_2561.method_43470("Evolution Confirm"));
        this.preName    = preName;
        this.resultName = resultName;
        this.evolutionId = evolutionId;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // 1. Dark background + default buttons (not scaled)
        this.method_25420(ctx, mouseX, mouseY, delta);
        // These are drawn before the push, so the background and the base widgets stay unscaled.
        super.method_25394(ctx, mouseX, mouseY, delta);

        int screenCx = this.field_22789  / 2;
        int screenCy = this.field_22790 / 2;

        // 2. Apply scale transform for all custom rendering
        class_4587 matrices = ctx.method_51448();
        // The sequence is translate to centre, scale, translate back, so the panel shrinks about
        // the screen centre, which stays fixed. With a width of 400, virtual px 95 lands at 200 +
        // (95 - 200) * 0.75 = 121.25.
        matrices.method_22903();
        matrices.method_46416(screenCx, screenCy, 0);
        matrices.method_22905(PANEL_SCALE, PANEL_SCALE, 1f);
        matrices.method_46416(-screenCx, -screenCy, 0);

        // 3. Panel background
        int px = screenCx - PANEL_W / 2;
        int py = screenCy - PANEL_H / 2;

        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xCC111122);
        ctx.method_49601(px, py, PANEL_W, PANEL_H, 0xFFFFCC00);

        drawTextCentered(ctx, class_2561.method_43470("✦ EVOLUTION ✦").method_27692(class_124.field_1065),
                px + PANEL_W / 2, py + 8, 0xFFFFFF);

        ctx.method_25294(px + 6, py + 20, px + PANEL_W - 6, py + 21, 0xFF4466AA);

        drawTextCentered(ctx, class_2561.method_43470("Evolve " + preName + " into").method_27692(class_124.field_1068),
                px + PANEL_W / 2, py + 26, 0xFFFFFF);

        drawTextCentered(ctx, class_2561.method_43470(resultName + "?").method_27692(class_124.field_1054),
                px + PANEL_W / 2, py + 38, 0xFFFFFF);

        // Hit-test in virtual (scaled) coordinates.
        // Mouse coords arrive in real screen pixels; convert to virtual space.
        int virtualMouseX = (int)((mouseX - screenCx) / PANEL_SCALE + screenCx);
        // This inverts the transform: virtual = (real - centre) / 0.75 + centre, so real cx + 75
        // maps to virtual cx + 100. The int cast truncates, while the click handler keeps doubles,
        // so at a button edge hover and hit can differ by under one virtual pixel.
        int virtualMouseY = (int)((mouseY - screenCy) / PANEL_SCALE + screenCy);

        // The bounds are inclusive on every side.
        boolean yesHov = virtualMouseX >= px + YES_BX && virtualMouseX <= px + YES_BX + YES_BW
                && virtualMouseY >= py + BTN_BY && virtualMouseY <= py + BTN_BY + BTN_BH;
        boolean noHov  = virtualMouseX >= px + NO_BX  && virtualMouseX <= px + NO_BX  + NO_BW
                && virtualMouseY >= py + BTN_BY && virtualMouseY <= py + BTN_BY + BTN_BH;

        ctx.method_25294(px + YES_BX, py + BTN_BY, px + YES_BX + YES_BW, py + BTN_BY + BTN_BH,
                yesHov ? 0xFFFFCC00 : 0xFF7A4A00);
        ctx.method_49601(px + YES_BX, py + BTN_BY, YES_BW, BTN_BH, 0xFFFFEE55);
        drawTextCenteredNoShadow(ctx, class_2561.method_43470("✓ Yes, evolve!"),
                px + YES_BX + YES_BW / 2, py + BTN_BY + 4, yesHov ? 0xFF000000 : 0xFFFFFFFF);

        ctx.method_25294(px + NO_BX, py + BTN_BY, px + NO_BX + NO_BW, py + BTN_BY + BTN_BH,
                noHov ? 0xFF664444 : 0xFF331111);
        ctx.method_49601(px + NO_BX, py + BTN_BY, NO_BW, BTN_BH, 0xFF884444);
        drawTextCenteredNoShadow(ctx, class_2561.method_43470("✗ No, keep item"),
                px + NO_BX + NO_BW / 2, py + BTN_BY + 4, noHov ? 0xFFFFAAAA : 0xFFAA8888);

        // This pops the push made above. An unbalanced stack would carry the scale into later
        // drawing.
        matrices.method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are tested against the buttons.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        int screenCx = this.field_22789  / 2;
        int screenCy = this.field_22790 / 2;
        int px = screenCx - PANEL_W / 2;
        int py = screenCy - PANEL_H / 2;

        // Convert real mouse coords to virtual (scaled) space for hit-testing.
        double virtualMouseX = (mouseX - screenCx) / PANEL_SCALE + screenCx;
        // This must mirror the render transform. If PANEL_SCALE or the pivot changes, hit-testing
        // drifts away from what is drawn.
        double virtualMouseY = (mouseY - screenCy) / PANEL_SCALE + screenCy;

        boolean yesHit = virtualMouseX >= px + YES_BX && virtualMouseX <= px + YES_BX + YES_BW
                && virtualMouseY >= py + BTN_BY && virtualMouseY <= py + BTN_BY + BTN_BH;
        boolean noHit  = virtualMouseX >= px + NO_BX  && virtualMouseX <= px + NO_BX  + NO_BW
                && virtualMouseY >= py + BTN_BY && virtualMouseY <= py + BTN_BY + BTN_BH;

        // Yes sends the evolution id and then closes, while No only closes. Any other click falls
        // through to the base class.
        if (yesHit) {
            ClientPlayNetworking.send(new SynchroEvolvePayload(evolutionId));
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            return true;
        }
        if (noHit) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    // ── Text helpers (drawn in scaled space) ─────────────────────────────────

    /**
     * Draws {@code text} with the current TEXT_SCALE applied and a drop-shadow.
     * The caller must have already pushed a matrix transform onto {@code ctx.method_51448()}.
     * {@code x} and {@code y} are in the post-transform (virtual) coordinate space.
     */
    private void drawText(class_332 ctx, class_2561 text, int x, int y, int colour) {
        // This transform is nested inside the panel transform. It translates to (x, y) and then
        // scales, so glyphs shrink toward their own top-left corner rather than the screen origin.
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0);
        matrices.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        ctx.method_27535(this.field_22793, text, 0, 0, colour);
        matrices.method_22909();
    }

    /** Draws {@code text} horizontally centred on {@code cx} with a drop-shadow. */
    private void drawTextCentered(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        // The width is scaled to match the drawn size. An 80 px text gives 60, so it starts 30 px
        // left of cx.
        int scaledW = (int)(this.field_22793.method_27525(text) * TEXT_SCALE);
        drawText(ctx, text, cx - scaledW / 2, y, colour);
    }

    /** Draws {@code text} horizontally centred on {@code cx} without a drop-shadow. */
    private void drawTextCenteredNoShadow(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        // This is the same as drawTextCentered, except that it draws with the shadow flag false.
        int scaledW = (int)(this.field_22793.method_27525(text) * TEXT_SCALE);
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        matrices.method_46416(cx - scaledW / 2, y, 0);
        matrices.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        ctx.method_51439(this.field_22793, text, 0, 0, colour, false);
        matrices.method_22909();
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true;  }
}
