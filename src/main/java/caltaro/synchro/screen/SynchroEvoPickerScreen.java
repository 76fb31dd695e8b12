/*
 * Draws a scaled panel listing one row per evolution option and, on a left-click inside a row,
 * replaces itself with a confirmation screen for that option's result name and id. Rendering and
 * clicking each rebuild the same geometry from panelHeight and the layout constants, then map real
 * mouse coordinates into the panel's unscaled virtual space for hit-testing. Any layout change
 * must be made in both methods, or hover highlighting and clicks will disagree.
 */
package caltaro.synchro.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Lets the player select which of several evolutions to trigger.
 *
 * <p>Clicking a row opens {@link SynchroEvoConfirmScreen} for final confirmation.
 */
@Environment(EnvType.CLIENT)
public class SynchroEvoPickerScreen extends class_437 {

    // Scale — same factor as the confirm screen.
    private static final float PANEL_SCALE = 0.75f;
    /**
     * Applied inside the panel transform, so text ends up at 0.75 × 0.75 = 0.5625 of normal size.
     */
    private static final float TEXT_SCALE  = 0.75f;

    @Environment(EnvType.CLIENT)
    public record EvoOption(String id, String resultName, boolean needsItem, String itemName) {}

    // Panel geometry in virtual pixels.
    private static final int PANEL_W    = 210;
    private static final int HEADER_H   = 32;
    private static final int ROW_H      = 20;
    private static final int FOOTER_H   = 22;

    private final String preName;
    private final List<EvoOption> options;

    public SynchroEvoPickerScreen(String preName, List<EvoOption> options) {
        super(class_2561.method_43470("Choose Evolution"));
        this.preName  = preName;
        this.options  = options;
    }

    /**
     * Grows with the option count: three options give 32 + 3 × 20 + 22 = 114 virtual pixels, and
     * an empty list gives 54, with header and footer only.
     */
    private int panelHeight() {
        return HEADER_H + options.size() * ROW_H + FOOTER_H;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Background and base widgets are drawn before the transform is pushed, so they stay
        // unscaled.
        this.method_25420(ctx, mouseX, mouseY, delta);
        super.method_25394(ctx, mouseX, mouseY, delta);

        int screenCx = this.field_22789  / 2;
        int screenCy = this.field_22790 / 2;
        int ph       = panelHeight();

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Translate, scale, translate back scales about the screen centre, so the panel stays
        // centred; the matching pop comes at the end of the method.
        matrices.method_46416(screenCx, screenCy, 0);
        matrices.method_22905(PANEL_SCALE, PANEL_SCALE, 1f);
        matrices.method_46416(-screenCx, -screenCy, 0);

        int px = screenCx - PANEL_W / 2;
        int py = screenCy - ph / 2;

        // Panel background
        ctx.method_25294(px, py, px + PANEL_W, py + ph, 0xCC111122);
        ctx.method_49601(px, py, PANEL_W, ph, 0xFFFFCC00);

        // Header
        drawTextCentered(ctx,
                class_2561.method_43470("Evolve " + preName + " into…").method_27692(class_124.field_1065),
                px + PANEL_W / 2, py + 8, 0xFFFFFF);

        ctx.method_25294(px + 6, py + HEADER_H - 2, px + PANEL_W - 6, py + HEADER_H - 1, 0xFF4466AA);

        // Virtual mouse coords for hover detection.
        int virtualMouseX = (int)((mouseX - screenCx) / PANEL_SCALE + screenCx);
        // Inverts the centre scaling, e.g. centre 240 and mouse 300 give (300 − 240) / 0.75 + 240
        // = 320.
        int virtualMouseY = (int)((mouseY - screenCy) / PANEL_SCALE + screenCy);

        for (int i = 0; i < options.size(); i++) {
            EvoOption evo = options.get(i);
            int rx = px + 8;
            int ry = py + HEADER_H + i * ROW_H;
            int rw = PANEL_W - 16;

            // Rows are drawn ROW_H − 2 = 18 pixels tall, leaving a 2-pixel gap; this rectangle,
            // inclusive on both edges, matches the click test.
            boolean hov = virtualMouseX >= rx && virtualMouseX <= rx + rw && virtualMouseY >= ry && virtualMouseY <= ry + ROW_H - 2;
            ctx.method_25294(rx, ry, rx + rw, ry + ROW_H - 2, hov ? 0xCC334400 : 0xAA111122);
            ctx.method_49601(rx, ry, rw, ROW_H - 2, hov ? 0xFFFFEE55 : 0xFF334466);

            String label = evo.resultName();
            // The §8 formatting code recolours the item suffix, overriding the row's formatting
            // for the rest of the string.
            if (evo.needsItem()) label += " §8(" + evo.itemName() + ")";

            drawText(ctx,
                    class_2561.method_43470(label).method_27692(hov ? class_124.field_1054 : class_124.field_1068),
                    rx + 8, ry + 5, 0xFFFFFF);
        }

        // Cancel hint
        drawTextCentered(ctx,
                class_2561.method_43470("ESC to cancel").method_27692(class_124.field_1063),
                px + PANEL_W / 2, py + ph - FOOTER_H + 6, 0xFFFFFF);

        matrices.method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        int screenCx = this.field_22789  / 2;
        int screenCy = this.field_22790 / 2;
        int ph       = panelHeight();
        int px = screenCx - PANEL_W / 2;
        int py = screenCy - ph / 2;

        double virtualMouseX = (mouseX - screenCx) / PANEL_SCALE + screenCx;
        double virtualMouseY = (mouseY - screenCy) / PANEL_SCALE + screenCy;

        for (int i = 0; i < options.size(); i++) {
            int rx = px + 8;
            int ry = py + HEADER_H + i * ROW_H;
            int rw = PANEL_W - 16;

            // Rows never overlap, so at most one row can match a click.
            if (virtualMouseX >= rx && virtualMouseX <= rx + rw && virtualMouseY >= ry && virtualMouseY <= ry + ROW_H - 2) {
                EvoOption evo = options.get(i);
                if (this.field_22787 != null) {
                    // Replaces the picker outright; the confirm screen closes to no screen on
                    // either button, so it does not return here.
                    this.field_22787.method_1507(new SynchroEvoConfirmScreen(
                            preName, evo.resultName(), evo.id()));
                }
                return true;
            }
        }

        // Right or middle clicks, and left clicks between or outside rows, fall through to the
        // base handler.
        return super.method_25402(mouseX, mouseY, button);
    }

    // ── Text helpers ──────────────────────────────────────────────────────────

    private void drawText(class_332 ctx, class_2561 text, int x, int y, int colour) {
        class_4587 matrices = ctx.method_51448();
        // Pushing and popping around the text scale keeps it from leaking into later draws; x and
        // y are already in the panel's scaled space.
        matrices.method_22903();
        matrices.method_46416(x, y, 0);
        matrices.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        ctx.method_27535(this.field_22793, text, 0, 0, colour);
        matrices.method_22909();
    }

    private void drawTextCentered(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        // Measures unscaled width and scales it to match the drawn text, e.g. width 80 gives 60,
        // so drawing starts at cx − 30.
        int scaledW = (int)(this.field_22793.method_27525(text) * TEXT_SCALE);
        drawText(ctx, text, cx - scaledW / 2, y, colour);
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true;  }
}
