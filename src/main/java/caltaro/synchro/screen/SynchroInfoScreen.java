/*
 * Client-side screen that shows a team stored in an NBT compound and lets the player switch,
 * remove, replace or re-learn moves by sending network payloads. Setup decodes every slot into
 * Pokemon objects once and registers the portrait model, and the click handler changes a few state
 * fields (tab, stats sub-tab, move picker slot, pending removal) that the render pass reads each
 * frame. Rendering and clicking both start from the same centred origin px/py, so each hit area in
 * the click code must match the rectangle drawn at the same offsets. Each payload send is followed
 * by method_1507(null), the same call the close button makes, and the screen never edits its own
 * copy of the team. A non-empty pendingNbt switches the whole screen into replace mode, which
 * hides tab content and the evolve button and turns every slot click into a REPLACE.
 */
package caltaro.synchro.screen;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5455;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroSlotActionPayload;
import caltaro.synchro.network.SynchroSwapMovePayload;

/**
 * Full custom Synchro Machine screen — everything except the portrait is drawn directly
 * through the draw context.
 *
 * The portrait ModelWidget is registered once in init() so the screen manages its
 * render lifecycle; all other content is drawn inside render().
 */
@Environment(EnvType.CLIENT)
public class SynchroInfoScreen extends class_437 {

    // ── Cobblemon textures ────────────────────────────────────────────────────
    private static final class_2960 SUMMARY_BASE      = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_base.png");
    /**
     * Each texture below is drawn with its own width and height given as the texture size, so the
     * full image maps one-to-one onto the drawn rectangle unless a call states a half-height
     * region.
     */
    private static final class_2960 PORTRAIT_BG       = class_2960.method_60655("cobblemon", "textures/gui/summary/portrait_background.png");
    private static final class_2960 SUMMARY_PARTY_BG  = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_party_background.png");
    private static final class_2960 PARTY_SLOT        = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_party_slot.png");
    private static final class_2960 PARTY_SLOT_EMPTY  = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_party_slot_empty.png");
    /**
     * The move row texture is twice MOVE_ROW_H tall, and the render code picks the upper or lower
     * half by passing a v offset of 0 or MOVE_ROW_H.
     */
    private static final class_2960 MOVES_BASE        = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_moves_base.png");
    private static final class_2960 MOVE_TEX          = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_move.png");
    private static final class_2960 MOVE_OVERLAY_TEX  = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_move_overlay.png");
    private static final class_2960 TYPE_SPACER        = class_2960.method_60655("cobblemon", "textures/gui/summary/type_spacer.png");
    private static final class_2960 TYPE_SPACER_DOUBLE = class_2960.method_60655("cobblemon", "textures/gui/summary/type_spacer_double.png");
    private static final class_2960 EVOLVE_BTN_TEX    = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_evolve_button.png");
    /**
     * The button texture pair is sliced by drawCobblemonButton: BTN_BORDER supplies 2px side caps
     * and BTN_BASE a 1px column stretched across the middle.
     */
    private static final class_2960 BTN_BASE          = class_2960.method_60655("cobblemon", "textures/gui/npc/button_base.png");
    private static final class_2960 BTN_BORDER        = class_2960.method_60655("cobblemon", "textures/gui/npc/button_border.png");

    // ── Info / Stats / Marks textures ────────────────────────────────────────
    private static final class_2960 SUMMARY_INFO_BASE   = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_info_base.png");
    private static final class_2960 SUMMARY_STATS_BASE  = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_stats_chart_base.png");
    /**
     * Drawn at half scale in renderStatsContent, so its 166×192 source shows as 83×96 on screen.
     */
    private static final class_2960 SUMMARY_STATS_CHART = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_stats_chart.png");
    private static final class_2960 SUMMARY_MARKS_BASE  = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_marks_base.png");

    // ── Tab icons (17×17 each) ────────────────────────────────────────────────
    private static final class_2960 TAB_TEX            = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_tab.png");
    private static final class_2960 TAB_ICON_INFO      = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_tab_icon_info.png");
    private static final class_2960 TAB_ICON_MOVES     = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_tab_icon_moves.png");
    private static final class_2960 TAB_ICON_STATS     = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_tab_icon_stats.png");
    private static final class_2960 TAB_ICON_MARKS     = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_tab_icon_marks.png");

    // ── Move info icons ───────────────────────────────────────────────────────
    private static final class_2960 ICON_POWER         = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_moves_icon_power.png");
    private static final class_2960 ICON_ACCURACY      = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_moves_icon_accuracy.png");
    private static final class_2960 ICON_EFFECT        = class_2960.method_60655("cobblemon", "textures/gui/summary/summary_moves_icon_effect.png");

    // ── Tab bar layout ────────────────────────────────────────────────────────
    private static final int TAB_ICON_W  = 17;
    private static final int TAB_ICON_H  = 17;
    // x-offsets of each tab: info, moves, stats, marks — spaced by 31px
    private static final int[] TAB_X = {78, 109, 140, 171};
    /**
     * Shared by tabHitTest and renderTabBar so the clickable strip and the drawn tabs stay on the
     * same row.
     */
    private static final int TAB_Y_OFF   = -1; // all tabs have same y offset
    /**
     * Equals TAB_ICON_W + 14 (17 + 14 = 31), which is the width both tabHitTest and renderTabBar
     * use for each hit zone, so neighbouring zones touch without overlapping.
     */
    private static final int TAB_STRIDE  = 31; // pixels between tab starts (all 4 tabs equal spacing)
    private static final int TAB_CLICK_H = 17;


    /**
     * Panel origin is screen centre minus half these sizes: on a 480×270 screen px = 240 - 165 =
     * 75 and py = 135 - 80 = 55, with integer division dropping the half pixel. Every offset below
     * is relative to that origin.
     */
    private static final int BASE_W        = 331;
    private static final int BASE_H        = 161;
    private static final int PORTRAIT_X    = 6;
    private static final int PORTRAIT_Y    = 32;
    private static final int PORTRAIT_SIZE = 66;
    private static final int CONTENT_X     = 77;
    private static final int CONTENT_Y     = 12;
    private static final int CONTENT_W     = 134;
    private static final int CONTENT_H     = 148;
    /**
     * Party grid origin; slot i sits at column i % 2 and row i / 2, offset by 6 and 7 pixels
     * inside this panel.
     */
    private static final int PARTY_X       = 216;
    private static final int PARTY_Y       = 24;
    private static final int PARTY_W       = 114;
    private static final int PARTY_H       = 113;
    /**
     * Slot spacing adds 5 to SLOT_W horizontally and 5 to SLOT_STATE_H vertically, so slot 3
     * (column 1, row 1) lands at px + 273, py + 63.
     */
    private static final int SLOT_W        = 46;
    private static final int SLOT_STATE_H  = 27;
    private static final int MOVE_NATIVE_W = 108;
    /**
     * Move rows step by MOVE_ROW_H + MOVE_ROW_GAP = 24 pixels from cy + 14, giving rows at cy +
     * 14, 38, 62 and 86.
     */
    private static final int MOVE_ROW_H    = 22;
    private static final int MOVE_ROW_GAP  = 2;
    private static final int MOVE_MARGIN   = 13;
    private static final int EVO_X         = 12;
    private static final int EVO_Y         = 145;
    private static final int EVO_W         = 54;
    private static final int EVO_H         = 15;
    private static final int CLOSE_X       = 302;
    private static final int CLOSE_Y       = 145;
    private static final int CLOSE_W       = 18;
    private static final int CLOSE_H       = 13;
    private static final int HELD_SLOT_X   = 1;
    private static final int HELD_SLOT_Y   = 105;
    /**
     * Button textures hold a normal and a hovered state stacked vertically, each BTN_STATE_H tall.
     */
    private static final int BTN_STATE_H   = 16;
    private static final int BTN_CAP_W     = 2;
    /**
     * Scale used by txt, txtC and txtCNoShadow; txtTiny uses its own 0.6 scale, which is why
     * several width calculations multiply font widths by 0.6 instead of TS.
     */
    private static final float TS          = 0.75f;

    /**
     * Keys are lower-case type names so typeColour can match after lower-casing; values are ARGB
     * with full alpha, and callers replace the alpha byte when they need a translucent tint.
     */
    private static final Map<String, Integer> TYPE_COLOURS = new HashMap<>() {{
        put("normal",   0xFFBFBFBF); put("fire",     0xFFFF5914);
        put("water",    0xFF2680FF); put("grass",    0xFF33D933);
        put("electric", 0xFFF2F219); put("ice",      0xFF99E5FF);
        put("fighting", 0xFFBF1A1A); put("poison",   0xFFA519CC);
        put("ground",   0xFFCCA63F); put("flying",   0xFFA5CCFF);
        put("psychic",  0xFFFF3F99); put("bug",      0xFF99CC19);
        put("rock",     0xFFA68C59); put("ghost",    0xFF59338C);
        put("dragon",   0xFF3F19E5); put("dark",     0xFF332640);
        put("steel",    0xFFB3BFD9); put("fairy",    0xFFFF99CC);
    }};
    /**
     * Lower-cases the type's name before lookup, so "Fire" and "fire" both hit; any name not in
     * the map falls back to the same colour stored for "normal".
     */
    private static int typeColour(ElementalType t) {
        return TYPE_COLOURS.getOrDefault(t.getName().toLowerCase(), 0xFFBFBFBF);
    }

    /**
     * The picker shows at most PICKER_VISIBLE rows of PICKER_ROW_H each; the last 2 pixels of each
     * row are a gap that neither drawing nor hit testing covers.
     */
    private static final int PICKER_W       = 120;
    private static final int PICKER_ROW_H   = 16;
    private static final int PICKER_VISIBLE = 6;

    // ── State ─────────────────────────────────────────────────────────────────
    private final class_2487 teamNbt;
    /**
     * Null or empty when the screen is opened for the team alone; otherwise holds the candidate
     * that a slot click would replace an existing member with.
     */
    private final class_2487 pendingNbt;
    private final boolean replaceMode;

    /**
     * Indexed by slot number; a null entry means that slot's NBT was missing, and render and click
     * code treat it as an empty slot.
     */
    private final Pokemon[]      teamPokemon = new Pokemon[SynchroAttachments.MAX_SLOTS];
    private Pokemon              activePokemon;
    /**
     * -1 when teamNbt has no "active" key; then no slot is highlighted and activePokemon stays
     * null.
     */
    private int                  activeSlot;
    private int                  currentTab     = 1; // 0=info, 1=moves, 2=stats, 3=marks
    private int                  statsSubTab    = 0; // 0=Stats,1=IVs,2=EVs,3=Other
    /**
     * -1 means the move picker is closed; 0 to 3 is the move row being replaced, which can exceed
     * the current move count when an empty row was clicked.
     */
    private int                  editingMoveSlot = -1;
    /**
     * Index of the first availableMoves entry shown in the picker, kept between 0 and max(0, size
     * - PICKER_VISIBLE) by the scroll handler.
     */
    private int                  pickerScroll    = 0;
    /**
     * Moves the active Pokémon could learn but does not currently know, sorted by name; built once
     * during setup and read by both the picker and the click handler.
     */
    private List<MoveTemplate>   availableMoves  = new ArrayList<>();
    /**
     * Slot awaiting removal confirmation, or -1; while set, that slot is drawn as a yes/no prompt
     * and most clicks are consumed by the confirmation branch.
     */
    private int                  confirmRemoveSlot = -1;

    /**
     * Evolution choices read from teamNbt at setup or replaced wholesale by updateEvolutions; an
     * empty list hides and disables the evolve button.
     */
    private List<EvolutionEntry> pendingEvolutions = new ArrayList<>();
    /**
     * One evolution choice as decoded from an NBT compound; id is sent on to the evolution
     * screens, and needsItem and itemName are passed through only to the multi-choice picker.
     */
    @Environment(EnvType.CLIENT)
    private record EvolutionEntry(String id, String resultName, boolean needsItem, String itemName) {}

    /**
     * Kept so setup can clear the reference before deciding whether a new portrait is needed; null
     * whenever there is nothing to display.
     */
    private ModelWidget activeModelWidget;

    /**
     * Opens the screen without a pending candidate, so replaceMode becomes false.
     */
    public SynchroInfoScreen(class_2487 teamNbt) { this(teamNbt, null); }

    /**
     * replaceMode is fixed here and never changes afterwards; it is true only when pendingNbt is
     * non-null and method_33133 reports false for it.
     */
    public SynchroInfoScreen(class_2487 teamNbt, class_2487 pendingNbt) {
        super(class_2561.method_43470("Synchro Machine"));
        this.teamNbt    = teamNbt;
        this.pendingNbt = pendingNbt;
        this.replaceMode = pendingNbt != null && !pendingNbt.method_33133();
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true; }

    // ── Widget lifecycle — ModelWidget must live here ─────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Intentionally empty: no vanilla background is drawn behind the screen.
    }

    /**
     * Setup runs the whole load: the active index, every slot's Pokemon, the learnable move list,
     * pending evolutions and finally the portrait widget. If field_22787 or its field_1687 is null
     * it returns right after the super call, leaving teamPokemon empty, activePokemon null and no
     * portrait.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        if (field_22787 == null || field_22787.field_1687 == null) return;

        // The registry access from the client world is required by loadFromNBT, which is why
        // nothing can be decoded before the null checks above pass.
        class_5455 reg = field_22787.field_1687.method_30349();

        // A missing key gives -1 rather than method_10550's value, so a team without an active
        // entry shows no highlighted slot.
        activeSlot = teamNbt.method_10545("active") ? teamNbt.method_10550("active") : -1;
        // Each slot is decoded independently, so a gap in the saved slots leaves a null in that
        // position and later slots still load.
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            class_2487 slot = SynchroAttachments.getSlot(teamNbt, i);
            teamPokemon[i] = slot != null ? Pokemon.Companion.loadFromNBT(reg, slot) : null;
        }
        // The range check keeps a stored index outside 0..MAX_SLOTS-1 from reaching the array;
        // such an index leaves activePokemon null, which disables the info, stats and move tabs.
        activePokemon = (activeSlot >= 0 && activeSlot < SynchroAttachments.MAX_SLOTS) ? teamPokemon[activeSlot] : null;

        // Both lists depend on activePokemon and teamNbt loaded above, so these calls must stay
        // after the slot loop.
        rebuildAvailableMoves();
        rebuildPendingEvolutions();

        // The portrait shows the candidate in replace mode and the active member otherwise; the
        // text header in render follows the same choice by falling back to pendingNbt only when
        // activePokemon is null.
        Pokemon display = activePokemon;
        if (replaceMode && pendingNbt != null && !pendingNbt.method_33133()) {
            display = Pokemon.Companion.loadFromNBT(reg, pendingNbt);
        }

        // Register the ModelWidget once here, never from render or click handlers.
        activeModelWidget = null;
        // With nothing to display no widget is added, so super render draws no portrait and the
        // portrait background stays empty.
        if (display != null) {
            // Same centring formula as render and the click handler; the widget's position is
            // fixed here, so resizing relies on this setup running again.
            int px = field_22789 / 2 - BASE_W / 2;
            int py = field_22790 / 2 - BASE_H / 2;
            // Aspects stored under SynchroAspects take precedence; otherwise fall back
            // to the form's aspects.
            class_2487 displayNbt = (replaceMode && pendingNbt != null && !pendingNbt.method_33133())
                    ? pendingNbt
                    : SynchroAttachments.getSlot(teamNbt, activeSlot);
            // The set starts as a copy of the Pokémon's own aspects, so both branches below add to
            // it rather than replacing it.
            Set<String> aspects = new HashSet<>(display.getAspects());
            // A saved SynchroAspects list is read entry by entry as strings and merged in; only
            // when the key is absent are the form's aspects merged instead.
            if (displayNbt != null && displayNbt.method_10545("SynchroAspects")) {
                class_2499 aspectList = displayNbt.method_10554("SynchroAspects", 8);
                for (int i = 0; i < aspectList.size(); i++) {
                    aspects.add(aspectList.method_10608(i));
                }
            } else {
                aspects.addAll(display.getForm().getAspects());
            }
            // The model is built with the empty item stack constant, so the portrait never shows a
            // held item.
            RenderablePokemon rp = new RenderablePokemon(
                    display.getSpecies(), aspects,
                    class_1799.field_8037);
            activeModelWidget = new ModelWidget(
                    px + PORTRAIT_X, py + PORTRAIT_Y,
                    PORTRAIT_SIZE, PORTRAIT_SIZE,
                    rp, 2.0f, 325.0f, -10.0, false, true);
            // Registering the widget here lets super render draw it after the custom panels, which
            // is why it appears on top of the portrait background.
            method_37063(activeModelWidget);
        }
    }

    /**
     * Collects level-up moves for levels up to the current level plus benched moves, skipping
     * names already in the move set and any name seen earlier. At level 20, moves learned at 5 and
     * 20 qualify but one at 25 does not; a benched move that is also a level-up move is added
     * once.
     */
    private void rebuildAvailableMoves() {
        availableMoves = new ArrayList<>();
        if (activePokemon == null) return;
        // Comparison is by template name, so a known move blocks every learnable entry with the
        // same name.
        Set<String> knownMoveNames = activePokemon.getMoveSet().getMoves().stream()
                .map(m -> m.getTemplate().getName()).collect(Collectors.toSet());
        // seen.add returns false for a repeat, which both tests and records the name in one step.
        Set<String> seen = new HashSet<>();
        int lvl = activePokemon.getLevel();
        for (var e : activePokemon.getForm().getMoves().getLevelUpMoves().entrySet()) {
            if (e.getKey() <= lvl) for (MoveTemplate t : e.getValue())
                if (!knownMoveNames.contains(t.getName()) && seen.add(t.getName())) availableMoves.add(t);
        }
        for (BenchedMove b : activePokemon.getBenchedMoves()) {
            String n = b.getMoveTemplate().getName();
            if (!knownMoveNames.contains(n) && seen.add(n)) availableMoves.add(b.getMoveTemplate());
        }
        // Sorting after both passes gives the picker an alphabetical list regardless of which
        // source a move came from.
        availableMoves.sort(Comparator.comparing(MoveTemplate::getName));
    }

    /**
     * Reads the "pendingEvolutions" list from teamNbt; a missing key leaves the list empty, which
     * hides the evolve button.
     */
    private void rebuildPendingEvolutions() {
        pendingEvolutions = new ArrayList<>();
        if (!teamNbt.method_10545("pendingEvolutions")) return;
        class_2499 list = teamNbt.method_10554("pendingEvolutions", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            pendingEvolutions.add(new EvolutionEntry(
                    e.method_10558("id"), e.method_10558("resultName"),
                    e.method_10577("needsItem"), e.method_10558("itemName")));
        }
    }

    /**
     * Replaces the whole evolution list from the given compound list instead of teamNbt; passing
     * an empty list removes the evolve button on the next frame.
     */
    public void updateEvolutions(class_2499 evolutions) {
        pendingEvolutions = new ArrayList<>();
        for (int i = 0; i < evolutions.size(); i++) {
            class_2487 e = evolutions.method_10602(i);
            pendingEvolutions.add(new EvolutionEntry(
                    e.method_10558("id"), e.method_10558("resultName"),
                    e.method_10577("needsItem"), e.method_10558("itemName")));
        }
    }

    // ── Text helpers ──────────────────────────────────────────────────────────

    private void txt(class_332 ctx, class_2561 t, int x, int y, int col) {
        // Translates to the target position first and then scales, so x and y are screen pixels
        // while the glyphs shrink to TS; push and pop keep the scale from leaking into later
        // drawing.
        class_4587 m = ctx.method_51448(); m.method_22903(); m.method_46416(x, y, 0f);
        m.method_22905(TS, TS, 1f); ctx.method_27535(field_22793, t, 0, 0, col); m.method_22909();
    }
    private void txtC(class_332 ctx, class_2561 t, int cx, int y, int col) {
        // Centres by half the scaled width: a font width of 40 becomes 30 at TS, so the text
        // starts 15 pixels left of cx.
        txt(ctx, t, cx - (int)(field_22793.method_27525(t) * TS / 2), y, col);
    }
    private void txtCNoShadow(class_332 ctx, class_2561 t, int cx, int y, int col) {
        // Same centring as txtC, but draws through method_51439 with a false flag instead of
        // method_27535.
        class_4587 m = ctx.method_51448(); m.method_22903();
        int ox = cx - (int)(field_22793.method_27525(t) * TS / 2);
        m.method_46416(ox, y, 0f); m.method_22905(TS, TS, 1f);
        ctx.method_51439(field_22793, t, 0, 0, col, false); m.method_22909();
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Left/right click only — other buttons fall through to super
        if (button != 0 && button != 1) return super.method_25402(mx, my, button);

        // Checks run in a fixed order and the first match consumes the click: tabs, stats
        // sub-tabs, close, pending removal, evolve, move picker, team slots, then move rows.
        // Because tabs and close are tested before the removal branch, they still work while a
        // removal is pending, and the pending slot stays set.
        int px = field_22789 / 2 - BASE_W / 2, py = field_22790 / 2 - BASE_H / 2;

        // Tab bar — checked first, tabs sit at py-1
        int tabHit = tabHitTest(mx, my, px, py);
        // Switching tabs also closes the move picker, so returning to the moves tab shows the move
        // rows again.
        if (tabHit >= 0) { currentTab = tabHit; editingMoveSlot = -1; return true; }

        // Stats sub-tab buttons
        if (currentTab == 2) {
            // Sub-tab buttons only exist on the stats tab, so this test is skipped elsewhere to
            // keep their area free for other hits.
            int subHit = statsSubTabHitTest(mx, my, px, py);
            if (subHit >= 0) { statsSubTab = subHit; return true; }
        }

        // Close
        if (hitTest(mx, my, px + CLOSE_X, py + CLOSE_Y, CLOSE_W, CLOSE_H)) {
            // The null check guards the case where the client reference is gone; the click is
            // still consumed.
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }

        // Confirm remove modal
        if (confirmRemoveSlot >= 0) {
            // While a removal is pending, every click that gets here is consumed. The tick sends
            // REMOVE for that slot and closes the screen; any other spot only cancels. This
            // geometry must match renderConfirmRemove.
            int col = confirmRemoveSlot % 2, row = confirmRemoveSlot / 2;
            // Same slot origin formula as teamSlotHitTest and renderPartySlots, so the yes button
            // lines up with the drawn prompt.
            int sx = px + PARTY_X + 6 + col * (SLOT_W + 5);
            int sy = py + PARTY_Y + 7 + row * (SLOT_STATE_H + 5);
            int yesBx = sx+1, yesBw = 21;
            int noBx  = sx+24, noBw = 21;
            int bby = sy + SLOT_STATE_H - 12, bbh = 11;
            if (hitTest(mx, my, yesBx, bby, yesBw, bbh)) {
                ClientPlayNetworking.send(new SynchroSlotActionPayload(confirmRemoveSlot, SynchroSlotActionPayload.REMOVE));
                if (field_22787 != null) field_22787.method_1507(null);
            } else {
                confirmRemoveSlot = -1;
            }
            return true;
        }

        // Evolve button
        if (!replaceMode && !pendingEvolutions.isEmpty() && activePokemon != null
                && hitTest(mx, my, px + EVO_X, py + EVO_Y, EVO_W, EVO_H)) {
            // The species name before evolving is passed to both follow-up screens, which open in
            // place of this one.
            String pre = activePokemon.getSpecies().getName();
            // A single choice goes straight to a confirmation screen; two or more become EvoOption
            // entries in list order for a picker screen.
            if (pendingEvolutions.size() == 1) {
                EvolutionEntry e = pendingEvolutions.get(0);
                if (field_22787 != null) field_22787.method_1507(new SynchroEvoConfirmScreen(pre, e.resultName(), e.id()));
            } else {
                List<SynchroEvoPickerScreen.EvoOption> opts = pendingEvolutions.stream()
                        .map(e -> new SynchroEvoPickerScreen.EvoOption(e.id(), e.resultName(), e.needsItem(), e.itemName()))
                        .collect(Collectors.toList());
                if (field_22787 != null) field_22787.method_1507(new SynchroEvoPickerScreen(pre, opts));
            }
            return true;
        }

        // Move picker
        if (editingMoveSlot >= 0) {
            // Clicking a row sends the chosen move's name for editingMoveSlot; the index from
            // pickerHitTest already includes pickerScroll.
            int hit = pickerHitTest(mx, my, px, py);
            if (hit >= 0) {
                ClientPlayNetworking.send(new SynchroSwapMovePayload(editingMoveSlot, availableMoves.get(hit).getName()));
                if (field_22787 != null) field_22787.method_1507(null);
                return true;
            }
            // Any click outside the picker rows closes it and is consumed, so it does not also hit
            // a team slot or move row underneath.
            editingMoveSlot = -1; return true;
        }

        // Team slots
        int slot = teamSlotHitTest(mx, my, px, py);
        // In replace mode either button on any slot, empty or not, sends REPLACE. Otherwise
        // right-click on a filled slot opens the confirmation, and left-click on a different
        // filled slot sends SWITCH. Clicks on empty slots or the active slot are consumed with
        // no effect.
        if (slot >= 0) {
            // The slot index is sent even for an empty slot, so in replace mode a click on an
            // empty slot also issues REPLACE.
            if (replaceMode) {
                // Replace mode: either button replaces this slot
                ClientPlayNetworking.send(new SynchroSlotActionPayload(slot, SynchroSlotActionPayload.REPLACE));
                if (field_22787 != null) field_22787.method_1507(null);
            } else if (button == 1 && teamPokemon[slot] != null) {
                // Right-click: enter remove-confirm mode
                confirmRemoveSlot = slot;
            } else if (button == 0 && teamPokemon[slot] != null && slot != activeSlot) {
                // Left-click: swap to this slot
                ClientPlayNetworking.send(new SynchroSlotActionPayload(slot, SynchroSlotActionPayload.SWITCH));
                if (field_22787 != null) field_22787.method_1507(null);
            }
            return true;
        }

        // Move slot click → open the move picker
        if (!replaceMode && activePokemon != null) {
            // Tested only when something is learnable; with an empty availableMoves the click
            // falls through to super.
            int moveSlot = moveSlotHitTest(mx, my, px, py);
            if (moveSlot >= 0 && !availableMoves.isEmpty()) {
                editingMoveSlot = moveSlot; pickerScroll = 0; return true;
            }
        }

        // Reached only when nothing above matched, for example a click outside the panel.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (editingMoveSlot >= 0) {
            // Wheel up (positive v) moves the list toward the top. With 10 moves the scroll ranges
            // 0..4: at 0 a step down (v = -1) gives 1, and a further step up from 0 is clamped
            // back to 0. With 6 or fewer moves the upper bound is 0.
            pickerScroll = Math.max(0, Math.min(Math.max(0, availableMoves.size() - PICKER_VISIBLE), pickerScroll - (int)v));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    /**
     * Half-open on the right and bottom, so a rectangle of width w accepts x from x to x + w - 1
     * and adjacent rectangles never both match.
     */
    private boolean hitTest(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Mirrors the grid layout in renderPartySlots and returns the first slot whose rectangle
     * contains the point, or -1.
     */
    private int teamSlotHitTest(double mx, double my, int px, int py) {
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            int col = i % 2, row = i / 2;
            int sx = px + PARTY_X + 6 + col * (SLOT_W + 5);
            int sy = py + PARTY_Y + 7 + row * (SLOT_STATE_H + 5);
            if (hitTest(mx, my, sx, sy, SLOT_W, SLOT_STATE_H)) return i;
        }
        return -1;
    }

    /**
     * Tests all four rows regardless of how many moves exist, so an empty row can open the picker;
     * renderMovePicker then titles it by slot number.
     */
    private int moveSlotHitTest(double mx, double my, int px, int py) {
        int sx = px + CONTENT_X + MOVE_MARGIN;
        for (int i = 0; i < 4; i++) {
            int sy = py + CONTENT_Y + 14 + i * (MOVE_ROW_H + MOVE_ROW_GAP);
            if (hitTest(mx, my, sx, sy, MOVE_NATIVE_W, MOVE_ROW_H)) return i;
        }
        return -1;
    }

    /**
     * Only the rows currently shown are tested; since pickerScroll never exceeds size -
     * PICKER_VISIBLE when the list is longer, pickerScroll + i is always a valid index into
     * availableMoves.
     */
    private int pickerHitTest(double mx, double my, int px, int py) {
        int pickerX = px + CONTENT_X + 7, pickerY = py + CONTENT_Y + 12;
        int vis = Math.min(PICKER_VISIBLE, availableMoves.size());
        for (int i = 0; i < vis; i++) {
            if (hitTest(mx, my, pickerX, pickerY+14+i*PICKER_ROW_H, PICKER_W, PICKER_ROW_H-2))
                return pickerScroll + i;
        }
        return -1;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Calls the empty background override so nothing is drawn behind the panel.
        method_25420(ctx, mouseX, mouseY, delta);

        // Recomputed each frame with the same formula as the click handler, so drawing and hit
        // tests agree.
        int px = field_22789 / 2 - BASE_W / 2, py = field_22790 / 2 - BASE_H / 2;

        // Portrait background panel
        ctx.method_25293(PORTRAIT_BG,
                px+PORTRAIT_X, py+PORTRAIT_Y, PORTRAIT_SIZE, PORTRAIT_SIZE, 0,0, PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE);

        // Base panel — always visible
        ctx.method_25293(SUMMARY_BASE,
                px,py, BASE_W, BASE_H, 0,0, BASE_W, BASE_H, BASE_W, BASE_H);

        // Content panel background — tab-specific texture
        class_2960 contentBase = switch (currentTab) {
            // Tab 1 falls to the default case, so an unexpected tab value still shows the moves
            // background.
            case 0  -> SUMMARY_INFO_BASE;
            case 2  -> SUMMARY_STATS_BASE;
            case 3  -> SUMMARY_MARKS_BASE;
            default -> MOVES_BASE;
        };
        // Drawn after the base panel so the tab-specific background covers that part of it.
        ctx.method_25293(contentBase,
                px+CONTENT_X, py+CONTENT_Y, CONTENT_W, CONTENT_H, 0,0, CONTENT_W, CONTENT_H, CONTENT_W, CONTENT_H);

        // Party background
        ctx.method_25293(SUMMARY_PARTY_BG,
                px+PARTY_X, py+PARTY_Y, PARTY_W, PARTY_H, 0,0, PARTY_W, PARTY_H, PARTY_W, PARTY_H);

        // Type spacer beneath portrait
        List<ElementalType> types = new ArrayList<>();
        // Types are copied into a list so the spacer choice and the icon can index the first and
        // second entries.
        if (activePokemon != null) activePokemon.getTypes().forEach(types::add);
        // The double-width spacer is used only for two or more types.
        class_2960 spacerTex = types.size() > 1 ? TYPE_SPACER_DOUBLE : TYPE_SPACER;
        class_4587 ms = ctx.method_51448(); ms.method_22903();
        // Scaling by 0.5 draws the 134×24 spacer as 67×12 on screen at py + 126.
        ms.method_46416(px+PORTRAIT_X, py+126, 0f); ms.method_22905(0.5f, 0.5f, 1f);
        ctx.method_25293(spacerTex, 0,0, 134,24, 0,0, 134,24, 134,24); ms.method_22909();
        // The type icon is skipped when the list is empty, for example when activePokemon is null.
        if (!types.isEmpty()) {
            ElementalType secondary = types.size() > 1 ? types.get(1) : null;
            new TypeIcon(px+39, py+123, types.get(0), secondary, true, false, 0f,0f, 1f).render(ctx);
        }

        // Species name + level
        if (activePokemon != null) {
            // Names are trimmed one character at a time while wider than 77 font units, but never
            // below three characters.
            var disp = activePokemon;
            txt(ctx, class_2561.method_43470("Lv." + disp.getLevel()).method_27692(class_124.field_1068), px+PORTRAIT_X, py+4, 0xFFFFFFFF);
            String name = disp.getSpecies().getName();
            int maxNameW = 77;
            while (field_22793.method_1727(name) > maxNameW && name.length() > 3)
                name = name.substring(0, name.length() - 1);
            txt(ctx, class_2561.method_43470(name).method_27692(class_124.field_1068), px+PORTRAIT_X+6, py+14, 0xFFFFFFFF);
        } else if (replaceMode && pendingNbt != null && field_22787 != null && field_22787.field_1687 != null) {
            var pend = Pokemon.Companion.loadFromNBT(field_22787.field_1687.method_30349(), pendingNbt);
            if (pend != null) {
                txt(ctx, class_2561.method_43470("Lv."+pend.getLevel()).method_27692(class_124.field_1068), px+PORTRAIT_X, py+4, 0xFFFFFFFF);
                String name = pend.getSpecies().getName();
                int maxNameW = 77;
                while (field_22793.method_1727(name) > maxNameW && name.length() > 3)
                name = name.substring(0, name.length() - 1);
                txt(ctx, class_2561.method_43470(name).method_27692(class_124.field_1075), px+PORTRAIT_X+6, py+14, 0xFFFFFFFF);
            }
        }

        // Held item slot
        class_1799 offHand = field_22787 != null && field_22787.field_1724 != null
                ? field_22787.field_1724.method_6079() : class_1799.field_8037;
        // The held slot is a 16×16 area inside a 1-pixel frame, drawn as two filled rectangles,
        // the outer one 18×18.
        int hx = px + HELD_SLOT_X, hy = py + HELD_SLOT_Y;
        ctx.method_25294(hx-1,hy-1,hx+17,hy+17,0xFF555555); ctx.method_25294(hx,hy,hx+16,hy+16,0xFF2A2A2A);
        // Both the item and its overlay are drawn only for a non-empty stack; the tooltip for the
        // same stack comes after super render.
        if (!offHand.method_7960()) { ctx.method_51427(offHand, hx, hy); ctx.method_51431(field_22793, offHand, hx, hy); }
        String heldLbl = "Held Item";
        // Centres the label under the portrait by subtracting half its width at the 0.6 scale
        // txtTiny uses.
        int lblX = px + PORTRAIT_X + PORTRAIT_SIZE / 2 - (int)(field_22793.method_1727(heldLbl)*0.6f/2);
        txtTiny(ctx, heldLbl, lblX, py+HELD_SLOT_Y-7, 0xFF888888);

        // Tab icon bar — at py-1
        renderTabBar(ctx, mouseX, mouseY, px, py);

        // Tab content (Marks tab has none)
        if (!replaceMode) {
            // Tab 3 has no case, and replace mode skips all cases, so only the content background
            // shows then.
            switch (currentTab) {
                case 0 -> renderInfoContent(ctx, mouseX, mouseY, px, py);
                case 1 -> renderMovesContent(ctx, mouseX, mouseY, px, py);
                case 2 -> renderStatsContent(ctx, mouseX, mouseY, px, py);
            }
        }

        // Party slots
        renderPartySlots(ctx, mouseX, mouseY, px, py);

        // Evolve button (shown on every tab outside replace mode)
        if (!replaceMode && !pendingEvolutions.isEmpty()) {
            // Hover switches both the button texture half and the tint alpha.
            boolean hov = hitTest(mouseX, mouseY, px+EVO_X, py+EVO_Y, EVO_W, EVO_H);
            drawCobblemonButton(ctx, px+EVO_X, py+EVO_Y, EVO_W, EVO_H, hov, hov ? 0xAABB8800 : 0x77996600);
            // With one choice the label names the result; with more it shows a generic label,
            // since the picker screen lists them.
            String evoLabel = pendingEvolutions.size()==1 ? "\u2192 "+pendingEvolutions.get(0).resultName() : "Evolve \u25be";
            txtCNoShadow(ctx, class_2561.method_43470(evoLabel).method_27692(class_124.field_1054), px+EVO_X+EVO_W/2, py+EVO_Y+3, 0xFFFFFF00);
        }

        // X close
        boolean closeHov = hitTest(mouseX, mouseY, px+CLOSE_X, py+CLOSE_Y, CLOSE_W, CLOSE_H);
        // The close button is drawn on every frame regardless of mode, matching the close test
        // that precedes other checks in the click handler.
        drawCobblemonButton(ctx, px+CLOSE_X, py+CLOSE_Y, CLOSE_W, CLOSE_H, closeHov, closeHov ? 0x99CC2222 : 0x66882222);
        txtCNoShadow(ctx, class_2561.method_43470("\u00d7").method_27692(class_124.field_1068), px+CLOSE_X+CLOSE_W/2, py+CLOSE_Y+2, 0xFFFFFFFF);


        // Team header — top of the party panel
        String partyHeader = replaceMode ? "\u00a7eReplace?" : "\u00a76Team";
        // The header text carries section-sign colour codes inline instead of a formatting call.
        txtC(ctx, class_2561.method_43470(partyHeader), px+PARTY_X+PARTY_W/2, py+PARTY_Y+2, 0xFFFFFFFF);

        // Render drawable widgets (the portrait ModelWidget)
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Tooltip for held item — after super.render() so it layers on top
        class_1799 deferredHeld = field_22787 != null && field_22787.field_1724 != null
                ? field_22787.field_1724.method_6079() : class_1799.field_8037;
        // The stack is read again after super render so the tooltip is drawn over the portrait and
        // other widgets.
        if (!deferredHeld.method_7960() && hitTest(mouseX, mouseY, px+HELD_SLOT_X, py+HELD_SLOT_Y, 16, 16))
            ctx.method_51446(field_22793, deferredHeld, mouseX, mouseY);
    }

    // ── Tab bar ───────────────────────────────────────────────────────────────

    private int tabHitTest(double mx, double my, int px, int py) {
        // Each tab's zone starts at px + TAB_X[i] and spans 31 pixels: the info tab covers px + 78
        // to px + 108, and the moves tab begins at px + 109.
        int tabY = py + TAB_Y_OFF;
        for (int i = 0; i < 4; i++) {
            if (hitTest(mx, my, px + TAB_X[i], tabY, TAB_ICON_W + 14, TAB_CLICK_H)) return i;
        }
        return -1;
    }

    /**
     * Splits the content width minus 8 into four buttons: (134 - 8) / 4 = 31 pixels each, 13 tall,
     * starting at cx + 4 and cy + 132; renderStatsContent draws them from the same numbers.
     */
    private int statsSubTabHitTest(double mx, double my, int px, int py) {
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        int subTabY = cy + CONTENT_H - 16;
        int subTabW = (CONTENT_W - 8) / 4;
        for (int i = 0; i < 4; i++) {
            if (hitTest(mx, my, cx+4+i*subTabW, subTabY, subTabW, 13)) return i;
        }
        return -1;
    }

    /**
     * For each tab the background is drawn first, then one tint chosen by selected, hovered or
     * neither, then the icon, so the icon stays untinted on top.
     */
    private void renderTabBar(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        class_2960[] icons = { TAB_ICON_INFO, TAB_ICON_MOVES, TAB_ICON_STATS, TAB_ICON_MARKS };
        int tabY = py + TAB_Y_OFF;
        for (int i = 0; i < 4; i++) {
            int tx = px + TAB_X[i];
            boolean sel = i == currentTab;
            boolean hov = hitTest(mouseX, mouseY, tx, tabY, TAB_ICON_W+14, TAB_CLICK_H);
            // Tab background — 39×13, sits centred in the 31px tab hit zone
            final int TAB_BG_W = 39, TAB_BG_H = 13;
            // Centres the 39-pixel background on the 31-pixel zone by shifting it 4 pixels left,
            // so for the info tab it spans px + 74 to px + 112; neighbouring backgrounds overlap
            // by 8 pixels.
            int bgX = tx - (TAB_BG_W - TAB_STRIDE) / 2;
            int bgY = tabY + (TAB_CLICK_H - TAB_BG_H) / 2;
            ctx.method_25293(TAB_TEX,
                    bgX, bgY, TAB_BG_W, TAB_BG_H, 0, 0, TAB_BG_W, TAB_BG_H, TAB_BG_W, TAB_BG_H);
            // Translucent tint: active | hover | default
            if (sel)
                ctx.method_25294(bgX, bgY, bgX + TAB_BG_W, bgY + TAB_BG_H, 0x44FFFFFF); // active
            else if (hov)
                ctx.method_25294(bgX, bgY, bgX + TAB_BG_W, bgY + TAB_BG_H, 0x22FFFFFF); // white — hover
            else
                ctx.method_25294(bgX, bgY, bgX + TAB_BG_W, bgY + TAB_BG_H, 0x55000000); // black — default
            // Icon — 10×10 scaled from 17×17 source, centered in the hit zone
            int iconSize = 10;
            // 10 / 17 is about 0.59, so the 17×17 icon draws at 10×10.
            float iconScale = (float) iconSize / TAB_ICON_W;
            // (31 - 10) / 2 = 10, placing the icon 10 pixels into the zone; vertically (13 - 10) /
            // 2 = 1 pixel below the background top.
            int iconX = tx + (TAB_ICON_W + 14 - iconSize) / 2;
            int iconY = bgY + (TAB_BG_H - iconSize) / 2;
            class_4587 ims = ctx.method_51448(); ims.method_22903();
            ims.method_46416(iconX, iconY, 0f); ims.method_22905(iconScale, iconScale, 1f);
            ctx.method_25293(icons[i], 0,0,
                    TAB_ICON_W,TAB_ICON_H, 0,0, TAB_ICON_W,TAB_ICON_H, TAB_ICON_W,TAB_ICON_H); ims.method_22909();
        }
    }

    // ── Info tab content ──────────────────────────────────────────────────────

    private void renderInfoContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Rows are 14 pixels apart from cy + 14; the description starts after six rows, and the
        // experience rows are anchored to the panel bottom instead of following the text.
        if (activePokemon == null) return;
        var p = activePokemon;
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        final int rowH = 14;
        int startY = cy + 14;

        // Dex No.
        String dexStr = String.format("%04d", p.getSpecies().getNationalPokedexNumber());
        // The dex number is zero-padded to four digits, so 25 shows as 0025.
        renderInfoRow(ctx, cx, startY, "Dex No.", dexStr);

        // Species
        renderInfoRow(ctx, cx, startY + rowH, "Species", p.getSpecies().getName());

        // Type
        StringBuilder typeStr = new StringBuilder();
        // Type names are joined with " / " in iteration order, each capitalised.
        p.getTypes().forEach(t -> {
            if (typeStr.length() > 0) typeStr.append(" / ");
            typeStr.append(capitalize(t.getName()));
        });
        // An empty type list shows a dash placeholder instead of a blank value.
        renderInfoRow(ctx, cx, startY + rowH * 2, "Type", typeStr.length() > 0 ? typeStr.toString() : "—");

        // OT
        String ot = p.getOriginalTrainerName();
        // A null or empty trainer name shows the placeholder rather than an empty cell.
        renderInfoRow(ctx, cx, startY + rowH * 3, "OT", (ot != null && !ot.isEmpty()) ? ot : "—");

        // Nature
        renderInfoRow(ctx, cx, startY + rowH * 4, "Nature",
                class_2561.method_43471(p.getNature().getDisplayName()).getString());

        // Ability
        renderInfoRow(ctx, cx, startY + rowH * 5, "Ability",
                class_2561.method_43471(p.getAbility().getDisplayName()).getString());
        // Description — word-wrapped at 0.6 scale, remaining space after 6-row label block
        int descY = startY + rowH * 6 + 3;
        // The description is a translation key resolved through method_43471 before wrapping.
        String desc = class_2561.method_43471(p.getAbility().getDescription()).getString();
        if (desc != null && !desc.isBlank()) {
            // Width is measured at full font scale but drawn by txtTiny at 0.6, so each line
            // covers about 122 screen pixels.
            int maxLineWidth = 203;
            String[] words = desc.split("\\s+");
            StringBuilder line = new StringBuilder();
            int lineY = descY;
            for (String word : words) {
                // Greedy wrap: a word joins the current line while the trial fits; otherwise the
                // line is flushed and the word starts a new one, so one word wider than the limit
                // still gets a line to itself.
                String trial = line.isEmpty() ? word : line + " " + word;
                if (field_22793.method_1727(trial) <= maxLineWidth) {
                    line = new StringBuilder(trial);
                } else {
                    if (!line.isEmpty()) {
                        txtTiny(ctx, line.toString(), cx+8, lineY, 0xFF999999);
                        lineY += 9;
                    }
                    line = new StringBuilder(word);
                    // Lines go at descY, descY + 9 and descY + 18; the third flush moves lineY to
                    // descY + 27, which breaks the loop and fails the final check, so at most
                    // three lines appear.
                    if (lineY > descY + 20) break;
                }
            }
            if (!line.isEmpty() && lineY <= descY + 20)
                txtTiny(ctx, line.toString(), cx+8, lineY, 0xFF999999);
        }

        // EXP rows — fixed at bottom of panel
        int expY = cy + CONTENT_H - 23;
        // A 1-pixel translucent rule separates the experience rows from the description above.
        ctx.method_25294(cx+8, expY-1, cx+CONTENT_W-4, expY, 0x33FFFFFF);

        // Current EXP
        txtTiny(ctx, "Exp. Points", cx+8, expY+4, 0xFF888888);
        String expStr = String.valueOf(p.getExperience());
        // Right-aligns the value 5 pixels inside the panel edge by subtracting its width at the
        // 0.6 scale.
        txtTiny(ctx, expStr, cx+CONTENT_W-5-(int)(field_22793.method_1727(expStr)*0.6f), expY+4, 0xFFFFFFFF);
        int nlvY = expY + 11;

        // To Next Level
        txtTiny(ctx, "To Next Lv.", cx+8, nlvY+4, 0xFF888888);
        String nextStr = "—";
        txtTiny(ctx, nextStr, cx+CONTENT_W-5-(int)(field_22793.method_1727(nextStr)*0.6f), nlvY+4, 0xFFFFFFFF);
    }

    /**
     * Draws the separator one pixel above the row, the label at cx + 8 and the value at cx + 65,
     * both at the tiny scale.
     */
    private void renderInfoRow(class_332 ctx, int cx, int y, String label, String value) {
        ctx.method_25294(cx+8, y-1, cx+CONTENT_W-4, y, 0x22FFFFFF);
        txtTiny(ctx, label, cx+8, y+4, 0xFF888888);
        txtTiny(ctx, value, cx+65, y+4, 0xFFFFFFFF);
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "FIRE" becomes "Fire"; null and
     * empty input come back unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }

    // ── Stats tab content ─────────────────────────────────────────────────────

    private void renderStatsContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Sub-tab buttons are drawn first so they appear on every sub-tab, including Other, which
        // returns before the chart.
        if (activePokemon == null) return;
        var p = activePokemon;
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;

        // Sub-tab buttons at bottom of content area
        String[] subNames = {"Stats","IVs","EVs","Other"};
        // Same 31-pixel buttons at cy + 132 that statsSubTabHitTest tests.
        int subTabY = cy + CONTENT_H - 16;
        int subTabW = (CONTENT_W - 8) / 4;
        for (int i = 0; i < 4; i++) {
            int stx = cx + 4 + i*subTabW;
            boolean sel = statsSubTab == i;
            boolean hov = hitTest(mouseX, mouseY, stx, subTabY, subTabW, 13);
            // Only a selected or hovered button gets a fill; the 1-pixel left separator is drawn
            // on every button.
            if (sel)      ctx.method_25294(stx, subTabY, stx+subTabW, subTabY+13, 0x44FFFFFF);
            else if (hov) ctx.method_25294(stx, subTabY, stx+subTabW, subTabY+13, 0x22FFFFFF);
            // Separator
            ctx.method_25294(stx, subTabY, stx+1, subTabY+13, 0x44FFFFFF);
            txtC(ctx, class_2561.method_43470(subNames[i]).method_27692(sel ? class_124.field_1068 : class_124.field_1063),
                    stx+subTabW/2, subTabY+3, sel ? 0xFFFFFFFF : 0xFF777777);
        }

        // The Other sub-tab replaces the chart entirely.
        if (statsSubTab == 3) {
            renderOtherContent(ctx, px, py);
            return;
        }

        // Stat labels at the chart axis ends
        String[] statLabels = {"HP","Atk","Def","Spd","Sp.Def","Sp.Atk"};
        // maxVal sets which value reaches the chart edge: 31 for IVs, 252 for EVs and 255 for
        // actual stats.
        float maxVal;
        int[] displayVals;
        // The arrays follow the same order as statLabels and angles: HP, attack, defence, speed,
        // special defence, special attack.
        if (statsSubTab == 1) {
            displayVals = new int[]{p.getIvs().get(Stats.HP), p.getIvs().get(Stats.ATTACK), p.getIvs().get(Stats.DEFENCE), p.getIvs().get(Stats.SPEED), p.getIvs().get(Stats.SPECIAL_DEFENCE), p.getIvs().get(Stats.SPECIAL_ATTACK)};
            maxVal = 31f;
        } else if (statsSubTab == 2) {
            displayVals = new int[]{p.getEvs().get(Stats.HP), p.getEvs().get(Stats.ATTACK), p.getEvs().get(Stats.DEFENCE), p.getEvs().get(Stats.SPEED), p.getEvs().get(Stats.SPECIAL_DEFENCE), p.getEvs().get(Stats.SPECIAL_ATTACK)};
            maxVal = 252f;
        } else {
            displayVals = new int[]{p.getStat(Stats.HP), p.getStat(Stats.ATTACK), p.getStat(Stats.DEFENCE), p.getStat(Stats.SPEED), p.getStat(Stats.SPECIAL_DEFENCE), p.getStat(Stats.SPECIAL_ATTACK)};
            maxVal = 255f;
        }
        // Draw HP value above chart
        String headerLabel = statsSubTab==1 ? "HP IV" : statsSubTab==2 ? "HP EV" : "HP";
        // HP sits at the top vertex, so its label and value are printed above the chart instead of
        // at the axis end.
        txtC(ctx, class_2561.method_43470(headerLabel).method_27692(class_124.field_1080), cx+67, cy+14, 0xFFCCCCCC);
        txtC(ctx, class_2561.method_43470(String.valueOf(displayVals[0])), cx+67, cy+23, 0xFFFFFFFF);

        // Chart background — 166×192 source scaled to 50% (83×96)
        {
            // Local translation is centre minus half the 83×96 scaled size, plus 2 pixels to the
            // right.
            class_4587 ms = ctx.method_51448(); ms.method_22903();
            int chartCX = cx + 67; // centre of content area
            int chartCY = cy + 78;
            // At 50% scale, chart drawn from local (0,0) so centre at (83,96) local
            ms.method_46416(chartCX - 83f/2 + 2, chartCY - 96f/2, 0f);
            // Applied after the translation, so the offset stays in screen pixels while the
            // texture shrinks.
            ms.method_22905(0.5f, 0.5f, 1f);
            ctx.method_25293(SUMMARY_STATS_CHART,
                    0,0, 166,192, 0,0, 166,192, 166,192); ms.method_22909();
        }

        // Hexagon radar overlay (stat overlay over chart background)
        int chartCX = cx + 67, chartCY = cy + 78;
        // The polygon, rings and axes share this 40-pixel radius.
        int chartR = 40;
        // Screen y grows downward, so starting at -π/2 and stepping by π/3 runs clockwise from the
        // top: HP top, attack upper right, defence lower right, speed bottom, special defence
        // lower left, special attack upper left.
        double[] angles = {
            -Math.PI/2,    // HP  top
            -Math.PI/6,    // Atk
            Math.PI/6,     // Def
            Math.PI/2,     // Spd
            5*Math.PI/6,   // Sp.Def
            -5*Math.PI/6,  // Sp.Atk
        };
        // Webbing
        for (int ring = 1; ring <= 4; ring++) {
            // Rings at radius 10, 20, 30 and 40, from integer division of 40 × ring / 4.
            drawHexOutline(ctx, chartCX,chartCY, chartR*ring/4, 0x44FFFFFF);
        }
        // Axes
        for (double angle : angles) {
            // Axis ends are truncated to whole pixels, so some end points sit up to a pixel short
            // of the ring vertex.
            int ex = chartCX + (int)(chartR*Math.cos(angle));
            int ey = chartCY + (int)(chartR*Math.sin(angle));
            drawChartLine(ctx, chartCX,chartCY, ex,ey, 0x33FFFFFF);
        }
        // Filled stat polygon
        float[] svx=new float[6], svy=new float[6];
        for (int i=0;i<6;i++) {
            // The ratio is capped at 1, so a value above maxVal ends on the outer ring: an IV of
            // 31 reaches 40 pixels, and an IV of 15 gives 0.48, about 19 pixels.
            float ratio = Math.min(1f, displayVals[i]/maxVal);
            svx[i] = chartCX + (float)(chartR*ratio*Math.cos(angles[i]));
            svy[i] = chartCY + (float)(chartR*ratio*Math.sin(angles[i]));
        }
        // Fill polygon via scanline, tinted by the primary type
        Iterator<ElementalType> typeIt = p.getTypes().iterator();
        // Only the first type colours the chart; a Pokémon with no types gets a fixed fallback.
        int fillColor = typeIt.hasNext() ? typeColour(typeIt.next()) : 0xFF8888FF;
        // The fill keeps the type's RGB and replaces the alpha byte, and the outline below uses a
        // higher alpha so it stays visible over the fill.
        fillConvexPoly(ctx, svx, svy, 6, (fillColor & 0x00FFFFFF) | 0xAA000000);
        // Outline
        drawPolyOutline(ctx, svx, svy, 6, (fillColor & 0x00FFFFFF) | 0xDD000000);

        // Stat labels + values at chart axis ends
        for (int i = 1; i < 6; i++) {  // skip HP (already shown above)
            // Labels sit 15 pixels beyond the chart edge, at radius 55 along each axis.
            int labelR = chartR + 15;
            int labelX = chartCX + (int)(labelR * Math.cos(angles[i]));
            int labelY = chartCY + (int)(labelR * Math.sin(angles[i]));
            String lbl = statLabels[i];
            String val = String.valueOf(displayVals[i]);
            // Subtracting 0.3 of the width equals half the text's width at the 0.6 tiny scale, so
            // each label and value is centred on its axis point.
            txtTiny(ctx, lbl, labelX-(int)(field_22793.method_1727(lbl)*0.3f), labelY-9, 0xFFAAAAAA);
            txtTiny(ctx, val, labelX-(int)(field_22793.method_1727(val)*0.3f), labelY, 0xFFFFFFFF);
        }
    }

    // ── Other tab content ─────────────────────────────────────────────────────

    private void renderOtherContent(class_332 ctx, int px, int py) {
        // Rows run top to bottom from cy + 22, each step adding to rowY so inserting a row shifts
        // everything below.
        if (activePokemon == null) return;
        var p = activePokemon;
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        // The bar spans CONTENT_W - 22 = 112 pixels from cx + 10.
        int bx = cx + 10, barW = CONTENT_W - 22, barH = 7;
        int rowY = cy + 22;

        // Friendship
        int friendship = p.getFriendship();
        // The value is right-aligned like the other rows and assumes a maximum of 255.
        txtTiny(ctx, "Friendship", bx, rowY, 0xFF888888);
        String friendStr = friendship + " / 255";
        txtTiny(ctx, friendStr, cx+CONTENT_W-5-(int)(field_22793.method_1727(friendStr)*0.6f), rowY, 0xFFFFFFFF);
        rowY += 10;
        ctx.method_25294(bx, rowY, bx+barW, rowY+barH, 0x44FFFFFF);
        // barW * friendship is computed as an int before the float division: friendship 128 gives
        // 112 × 128 / 255 ≈ 56.2, rounded to 56; at 0 no fill is drawn.
        int fillW = Math.round(barW * friendship / 255f);
        if (fillW > 0) ctx.method_25294(bx, rowY, bx+fillW, rowY+barH, 0xFF55CC88);
        // Skips the bar height plus 14 pixels so the separator drawn at rowY - 3 falls between the
        // bar and the next row.
        rowY += barH + 14;

        // Exp. points
        ctx.method_25294(cx+4, rowY-3, cx+CONTENT_W-4, rowY-2, 0x22FFFFFF);
        // Values in the rows below start 55 pixels right of the label; this one is right-aligned
        // instead.
        txtTiny(ctx, "Exp. Points", bx, rowY, 0xFF888888);
        String expStr = String.valueOf(p.getExperience());
        txtTiny(ctx, expStr, cx+CONTENT_W-5-(int)(field_22793.method_1727(expStr)*0.6f), rowY, 0xFFFFFFFF);
        rowY += 13;

        // OT (Original Trainer)
        String ot = p.getOriginalTrainerName();
        txtTiny(ctx, "OT", bx, rowY, 0xFF888888);
        txtTiny(ctx, (ot != null && !ot.isEmpty()) ? ot : "—", bx+55, rowY, 0xFFFFFFFF);
        rowY += 13;

        // Nature
        String natureName = class_2561.method_43471(p.getNature().getDisplayName()).getString();
        txtTiny(ctx, "Nature", bx, rowY, 0xFF888888);
        txtTiny(ctx, natureName, bx+55, rowY, 0xFFFFFFFF);
        rowY += 13;

        // Level
        txtTiny(ctx, "Level", bx, rowY, 0xFF888888);
        txtTiny(ctx, String.valueOf(p.getLevel()), bx+55, rowY, 0xFFFFFFFF);
        rowY += 13;

        // Species
        txtTiny(ctx, "Species", bx, rowY, 0xFF888888);
        txtTiny(ctx, p.getSpecies().getName(), bx+55, rowY, 0xFFFFFFFF);
    }

    // ── Chart drawing helpers ─────────────────────────────────────────────────

    private void drawHexOutline(class_332 ctx, int cx, int cy, int r, int color) {
        // Vertices sit at -π/2 + iπ/3, the same angles as the axes, so each ring meets every axis
        // at a corner; each corner is truncated to whole pixels.
        for (int i = 0; i < 6; i++) {
            double a1 = -Math.PI/2 + i * Math.PI/3;
            double a2 = -Math.PI/2 + (i+1) * Math.PI/3;
            int x1 = cx + (int)(r*Math.cos(a1)), y1 = cy + (int)(r*Math.sin(a1));
            int x2 = cx + (int)(r*Math.cos(a2)), y2 = cy + (int)(r*Math.sin(a2));
            drawChartLine(ctx, x1,y1, x2,y2, color);
        }
    }

    /**
     * Plots single pixels along the longer axis, one per step, for steps + 1 pixels. From (0,0) to
     * (4,2): steps 4, t = 0, 0.25, 0.5, 0.75, 1 gives x 0 to 4 and y 0, 0, 1, 1, 2.
     */
    private void drawChartLine(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2-x1), dy = Math.abs(y2-y1);
        int steps = Math.max(dx,dy);
        // Identical end points would divide by zero in t, so a single pixel is drawn instead.
        if (steps == 0) { ctx.method_25294(x1,y1,x1+1,y1+1,color); return; }
        for (int s = 0; s <= steps; s++) {
            float t = (float)s/steps;
            int x = x1 + (int)(t*(x2-x1));
            int y = y1 + (int)(t*(y2-y1));
            ctx.method_25294(x,y,x+1,y+1,color);
        }
    }

    /** Fills a convex polygon using scanlines. */
    private void fillConvexPoly(class_332 ctx, float[] vx, float[] vy, int n, int color) {
        // The fill runs one scanline per whole pixel row between the lowest and highest truncated
        // vertex y.
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (float v : vy) { minY = Math.min(minY, (int)v); maxY = Math.max(maxY, (int)v); }
        // For a convex polygon each row crosses at most two edges, so the leftmost and rightmost
        // crossing bound the filled span.
        for (int y = minY; y <= maxY; y++) {
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
            boolean found = false;
            for (int i = 0; i < n; i++) {
                int j = (i+1)%n;
                float ay=vy[i], by=vy[j], ax=vx[i], bx=vx[j];
                // The half-open test (one endpoint at or below y, the other strictly above) counts
                // a shared vertex only once and never accepts a horizontal edge, so the division
                // below never sees by == ay. When every value is zero, all six vertices sit at
                // the centre, no edge crosses, and nothing is filled.
                if ((ay<=y && by>y) || (by<=y && ay>y)) {
                    // Linear interpolation along the edge; the half-open test above guarantees ay
                    // and by differ.
                    float x = ax + (y-ay)/(by-ay)*(bx-ax);
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    found = true;
                }
            }
            // The right end is widened by one pixel so a span whose ends truncate to the same
            // column still draws.
            if (found && maxX >= minX)
                ctx.method_25294((int)minX, y, (int)maxX+1, y+1, color);
        }
    }

    /**
     * Closes the polygon by joining the last vertex back to the first through the modulo index.
     */
    private void drawPolyOutline(class_332 ctx, float[] vx, float[] vy, int n, int color) {
        for (int i = 0; i < n; i++) {
            int j = (i+1)%n;
            drawChartLine(ctx, (int)vx[i],(int)vy[i],(int)vx[j],(int)vy[j],color);
        }
    }

    // ── Moves content ─────────────────────────────────────────────────────────

    private void renderMovesContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Draws either the picker or the four move rows with the stats area, never both; rows come
        // from cy + 14 at 24-pixel steps, matching moveSlotHitTest.
        int cx = px + CONTENT_X, cy = py + CONTENT_Y, sx = cx + MOVE_MARGIN;

        // The picker is shown only when there are moves to list; the click handler only opens it
        // under the same condition.
        if (editingMoveSlot >= 0 && !availableMoves.isEmpty()) {
            renderMovePicker(ctx, mouseX, mouseY, px, py, cx, cy);
            return;
        }

        // Without an active member all four rows render as empty placeholders.
        List<Move> moves = activePokemon != null ? activePokemon.getMoveSet().getMoves() : List.of();
        Move hoveredMove = null;
        for (int i = 0; i < 4; i++) {
            // Row i's top edge, shared with the hit test: row 2 is at cy + 62.
            int ty = cy + 14 + i * (MOVE_ROW_H + MOVE_ROW_GAP);
            boolean hov = hitTest(mouseX, mouseY, sx, ty, MOVE_NATIVE_W, MOVE_ROW_H);
            // Rows past the move count draw the top texture half with the overlay and a dash, and
            // are never treated as hovered.
            if (i >= moves.size()) {
                ctx.method_25293(MOVE_TEX,
                        sx,ty,MOVE_NATIVE_W,MOVE_ROW_H,0,0,MOVE_NATIVE_W,MOVE_ROW_H,MOVE_NATIVE_W,MOVE_ROW_H*2);
                ctx.method_25293(MOVE_OVERLAY_TEX,
                        sx,ty,MOVE_NATIVE_W,MOVE_ROW_H,0,0,MOVE_NATIVE_W,MOVE_ROW_H,MOVE_NATIVE_W,MOVE_ROW_H);
                txtC(ctx, class_2561.method_43470("\u2014").method_27692(class_124.field_1063),
                        sx+MOVE_NATIVE_W/2, ty+7, 0xFFFFFFFF);
            } else {
                Move mv = moves.get(i); if (hov) hoveredMove = mv;
                MoveTemplate tmpl = mv.getTemplate();
                int curPP = mv.getCurrentPp(), maxPP = mv.getMaxPp();
                boolean hasPP = curPP > 0;
                // Hovering selects the lower half of the double-height move texture through the v
                // offset.
                ctx.method_25293(MOVE_TEX,
                        sx,ty,MOVE_NATIVE_W,MOVE_ROW_H,0, hov ? MOVE_ROW_H : 0, MOVE_NATIVE_W,MOVE_ROW_H, MOVE_NATIVE_W, MOVE_ROW_H*2);
                // Type tint
                int tCol = typeColour(tmpl.getElementalType());
                // The move's type colour with its alpha replaced is laid over the base texture and
                // under the overlay.
                ctx.method_25294(sx, ty, sx+MOVE_NATIVE_W, ty+MOVE_ROW_H, (tCol & 0x00FFFFFF) | 0x55000000);
                ctx.method_25293(MOVE_OVERLAY_TEX,
                        sx,ty,MOVE_NATIVE_W,MOVE_ROW_H,0,0,MOVE_NATIVE_W,MOVE_ROW_H,MOVE_NATIVE_W,MOVE_ROW_H);
                // Type icon
                new TypeIcon(sx+11,ty+11, tmpl.getElementalType(),null,false,true,0,0,1f).render(ctx);
                // PP far right: "X/Y" format
                int ppCol = curPP==0 ? 0xFFCC2222 : curPP<=maxPP/4 ? 0xFFFF8800 : 0xFFCCCCCC;
                // Zero PP, PP at or below a quarter of the maximum, and the rest each get their
                // own colour; with max 20, 5 is in the quarter band and 6 is not, and integer
                // division makes the band for max 10 end at 2.
                String ppTxt = curPP + "/" + maxPP;
                // Widths are scaled by TS because txt draws at that scale, so these are screen
                // pixels.
                int ppW = (int)(field_22793.method_1727(ppTxt)*TS);
                int ppX = sx + MOVE_NATIVE_W - ppW - 3;
                txt(ctx, class_2561.method_43470(ppTxt), ppX, ty+7, ppCol);

                // Keybind hint — immediately left of PP
                String hint = "[" + getMoveKeyName(i) + "]";
                // The hint is placed right to left after the PP text, 4 pixels before it.
                int hintW = (int)(field_22793.method_1727(hint) * TS);
                int hintX = ppX - hintW - 4;
                txt(ctx, class_2561.method_43470(hint).method_27692(class_124.field_1054), hintX, ty+7, 0xFFFFFFFF);

                // Name — truncated if it would overlap the hint+PP cluster
                String name = tmpl.getDisplayName().getString();
                // The space between the name start and the hint is divided by TS to express it in
                // unscaled font units: 60 screen pixels allow a font width of 80.
                int maxNameW = (int)((hintX - (sx + 22)) / TS);
                while (field_22793.method_1727(name) > maxNameW && name.length() > 3) name = name.substring(0, name.length() - 1);
                txt(ctx, class_2561.method_43470(name).method_27692(hasPP?class_124.field_1068:class_124.field_1061),
                        sx+22, ty+7, 0xFFFFFFFF);
            }
        }

        // Move description / stats area — hovered move takes priority, then first slot
        int statsY = cy + 14 + 4 * (MOVE_ROW_H + MOVE_ROW_GAP) + 2;
        // With nothing hovered the first move's details show; an empty move set gives null, and
        // only the divider is drawn.
        Move statMove = hoveredMove != null ? hoveredMove : (!moves.isEmpty() ? moves.get(0) : null);
        renderMoveStats(ctx, statMove, cx, statsY);

        // The footer sits 8 pixels above the panel bottom whether or not any moves exist.
        txtC(ctx, class_2561.method_43470("Click a move to swap it").method_27692(class_124.field_1063), cx+CONTENT_W/2, cy+CONTENT_H-8, 0xFFFFFFFF);
    }

    /**
     * Renders the stat panel below the move slot list using the summary_moves_icon_*
     * icons (Power / Accuracy / Effect) and the move description text.
     */
    private void renderMoveStats(class_332 ctx, Move mv, int cx, int statsY) {
        // Divider strip
        ctx.method_25294(cx+4, statsY, cx+CONTENT_W-4, statsY+1, 0x44FFFFFF);
        // The divider is drawn before the null check, so it appears even with no move to describe.
        if (mv == null) return;

        // Three icon rows are spaced STAT_H = 11 pixels apart on the left, and the description
        // wraps in a column starting at cx + 72.
        MoveTemplate tmpl = mv.getTemplate();
        final int ICON_W = 10, ICON_H = 10;
        final int STAT_H = 11;
        int lx = cx + 6, ry = statsY + 4;
        int lCol = 0xFF888888, vCol = 0xFFEEEEEE;

        // Power
        int power = (int) tmpl.getPower();
        // Each icon draws at 10×10 with its label 12 pixels right and value 50 pixels right of the
        // icon.
        ctx.method_25293(ICON_POWER, lx, ry, ICON_W,ICON_H, 0,0, ICON_W,ICON_H, ICON_W,ICON_H);
        txtTiny(ctx, "Power", lx+12, ry, lCol);
        // Power is cast to int, and zero or negative shows a dash instead of a number.
        txtTiny(ctx, power > 0 ? String.valueOf(power) : "\u2014", lx+50, ry, vCol);

        // Accuracy
        double acc = tmpl.getAccuracy();
        ctx.method_25293(ICON_ACCURACY, lx, ry+STAT_H, ICON_W,ICON_H, 0,0, ICON_W,ICON_H, ICON_W,ICON_H);
        txtTiny(ctx, "Accuracy", lx+12, ry+STAT_H, lCol);
        // Accuracy at or below zero shows a dash; otherwise it is truncated to an integer percent.
        txtTiny(ctx, acc > 0 ? (int) acc + "%" : "\u2014", lx+50, ry+STAT_H, vCol);

        // Effect / category
        String catName = tmpl.getDamageCategory().getName().toLowerCase();
        // Category names are compared in lower case; anything other than physical or special is
        // shown as Status in the grey colour.
        int catCol = "physical".equals(catName) ? 0xFFCC7733
                : "special".equals(catName)  ? 0xFF5599FF : 0xFF888888;
        ctx.method_25293(ICON_EFFECT, lx, ry+STAT_H*2, ICON_W,ICON_H, 0,0, ICON_W,ICON_H, ICON_W,ICON_H);
        txtTiny(ctx, "Effect", lx+12, ry+STAT_H*2, lCol);
        txtTiny(ctx, "physical".equals(catName) ? "Physical" : "special".equals(catName) ? "Special" : "Status",
                lx+50, ry+STAT_H*2, catCol);

        // Move description — word-wrapped, at most 3 lines
        int descX = cx + 72;
        // Split on runs of whitespace, so several spaces never produce empty words.
        String[] words = tmpl.getDescription().getString().split("\\s+");
        StringBuilder line = new StringBuilder();
        // Starts level with the first stat row; each flushed line moves down 9 pixels.
        int lineY = ry, linesDone = 0;
        // Measured at full font scale while drawn at 0.6, so lines cover about 58 screen pixels.
        int maxLineWidth = 96;
        for (String word : words) {
            // Stops consuming words after three lines are flushed; the final check below also
            // blocks a fourth line, so leftover text is dropped silently.
            if (linesDone >= 3) break;
            String trial = line.isEmpty() ? word : line + " " + word;
            if (field_22793.method_1727(trial) <= maxLineWidth) {
                line = new StringBuilder(trial);
            } else {
                if (!line.isEmpty()) {
                    txtTiny(ctx, line.toString(), descX, lineY, 0xFFCCCCCC);
                    lineY += 9; linesDone++;
                }
                line = new StringBuilder(word);
            }
        }
        // The last partial line is drawn only if fewer than three full lines came before it.
        if (linesDone < 3 && !line.isEmpty())
            txtTiny(ctx, line.toString(), descX, lineY, 0xFFCCCCCC);
    }

    /** Draws tiny text at 0.6 scale. */
    private void txtTiny(class_332 ctx, String s, int x, int y, int col) {
        // Same push, translate, scale and pop order as txt, but with a fixed 0.6 scale and taking
        // a plain string.
        class_4587 m = ctx.method_51448(); m.method_22903();
        m.method_46416(x, y, 0f); m.method_22905(0.6f, 0.6f, 1f);
        ctx.method_27535(field_22793, class_2561.method_43470(s), 0, 0, col); m.method_22909();
    }

    /**
     * The picker is drawn over the content column: a dark fill, method_49601 over the same
     * rectangle, a title row, then up to six rows from pickerScroll.
     */
    private void renderMovePicker(class_332 ctx, int mouseX, int mouseY, int px, int py, int cx, int cy) {
        // Picker sits centred over the move slot column
        int pickerX = cx + 7, pickerY = cy + 12;
        // Height follows the rows shown plus 16 for the title and bottom margin: 6 rows give 112
        // pixels, 2 rows give 48.
        int vis = Math.min(PICKER_VISIBLE, availableMoves.size());
        int pickerH = vis*PICKER_ROW_H + 16;
        ctx.method_25294(pickerX, pickerY, pickerX+PICKER_W, pickerY+pickerH, 0xEE111133);
        ctx.method_49601(pickerX, pickerY, PICKER_W, pickerH, 0xFF6699FF);
        // The title names the move being replaced, or "Slot n" numbered from 1 when the chosen row
        // had no move.
        String slotName = editingMoveSlot < activePokemon.getMoveSet().getMoves().size()
                ? activePokemon.getMoveSet().getMoves().get(editingMoveSlot).getTemplate().getDisplayName().getString()
                : "Slot "+(editingMoveSlot+1);
        txtC(ctx, class_2561.method_43470("Replace: "+slotName).method_27692(class_124.field_1054), pickerX+PICKER_W/2, pickerY+3, 0xFFFFFFFF);
        for (int i = 0; i < vis; i++) {
            // Guards the row index against the list end, although the scroll clamp already keeps
            // it in range.
            int idx = pickerScroll+i; if (idx>=availableMoves.size()) break;
            MoveTemplate t = availableMoves.get(idx);
            int ry = pickerY+14+i*PICKER_ROW_H;
            // Same row rectangle as pickerHitTest, 14 pixels tall with a 2-pixel gap.
            boolean hov = hitTest(mouseX, mouseY, pickerX, ry, PICKER_W, PICKER_ROW_H-2);
            ctx.method_25294(pickerX+2, ry, pickerX+PICKER_W-2, ry+PICKER_ROW_H-2, hov ? 0xAA224466 : 0xAA111133);
            new TypeIcon(pickerX+10, ry+7, t.getElementalType(),null,false,true,0,0,0.75f).render(ctx);
            txt(ctx, class_2561.method_43470(t.getDisplayName().getString()).method_27692(hov?class_124.field_1068:class_124.field_1080),
                    pickerX+24, ry+3, 0xFFFFFFFF);
            txt(ctx, class_2561.method_43470("PP:"+t.getPp()).method_27692(class_124.field_1062), pickerX+PICKER_W-30, ry+3, 0xFFFFFFFF);
        }
        // The scroll hint appears only when the list is longer than the six visible rows.
        if (availableMoves.size() > PICKER_VISIBLE)
            txtC(ctx, class_2561.method_43470("\u25b2 scroll \u25bc").method_27692(class_124.field_1063), pickerX+PICKER_W/2, pickerY+pickerH-8, 0xFFFFFFFF);
    }

    // ── Party slots ───────────────────────────────────────────────────────────

    private void renderPartySlots(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Each slot uses the same grid formula as teamSlotHitTest and the removal branch in the
        // click handler.
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            int col = i%2, row = i/2;
            int sx = px + PARTY_X + 6 + col*(SLOT_W+5);
            int sy = py + PARTY_Y + 7 + row*(SLOT_STATE_H+5);
            // Replace mode never marks a slot active, so the lower highlighted texture half is not
            // used then.
            boolean isActive  = (i == activeSlot && !replaceMode);
            boolean hasPokemon = teamPokemon[i] != null;

            // The pending removal slot is drawn only as the confirmation prompt, skipping the
            // normal slot art, hover tint and labels.
            if (confirmRemoveSlot == i) { renderConfirmRemove(ctx, mouseX, mouseY, sx, sy, i); continue; }

            if (hasPokemon) {
                // Texture is 46×54: top 27px = normal state, bottom 27px = selected/active state
                ctx.method_25293(PARTY_SLOT,
                        sx,sy,SLOT_W,SLOT_STATE_H,0, isActive ? SLOT_STATE_H : 0, SLOT_W,SLOT_STATE_H, SLOT_W,SLOT_STATE_H*2);
            } else ctx.method_25293(PARTY_SLOT_EMPTY,
                    sx,sy,SLOT_W,SLOT_STATE_H,0,0, SLOT_W,SLOT_STATE_H, SLOT_W,SLOT_STATE_H*2);

            // In replace mode every slot gets the hover tint, matching the click handler accepting
            // empty slots there; otherwise only filled slots tint.
            boolean slotHov = hitTest(mouseX, mouseY, sx,sy,SLOT_W,SLOT_STATE_H);
            if (slotHov) {
                int hoverTint = replaceMode ? 0x55FFAA00 : (hasPokemon ? 0x33FFFFFF : 0x00000000);
                if (hoverTint != 0) ctx.method_25294(sx,sy,sx+SLOT_W,sy+SLOT_STATE_H,hoverTint);
            }

            if (hasPokemon) {
                var p = teamPokemon[i];
                String name = p.getSpecies().getName();
                // Unlike the header, the width is scaled by TS before the comparison, so names fit
                // within 44 screen pixels and keep at least three characters.
                while (field_22793.method_1727(name)*TS > SLOT_W-2 && name.length()>3)
                    name = name.substring(0,name.length()-1);
                txt(ctx, class_2561.method_43470(name).method_27692(isActive?class_124.field_1054:class_124.field_1068), sx+2, sy+3, 0xFFFFFFFF);
                txt(ctx, class_2561.method_43470("Lv."+p.getLevel()).method_27692(class_124.field_1080), sx+2, sy+14, 0xFFFFFFFF);
            } else txtC(ctx, class_2561.method_43470("\u2014").method_27692(class_124.field_1063), sx+SLOT_W/2, sy+SLOT_STATE_H/2-4, 0xFFFFFFFF);
        }

        // Footer hint
        if (!replaceMode)
            txtC(ctx, class_2561.method_43470("Right-click to remove").method_27692(class_124.field_1063),
                    px+PARTY_X+PARTY_W/2, py+PARTY_Y+PARTY_H-10, 0xFFFFFFFF);
    }

    /**
     * Draws the top half of the slot texture and the species name with a question mark, then two
     * 21×11 buttons at sx + 1 and sx + 24, 12 pixels above the slot bottom; the click handler
     * repeats the yes button's rectangle.
     */
    private void renderConfirmRemove(class_332 ctx, int mouseX, int mouseY, int sx, int sy, int slotIndex) {
        ctx.method_25293(PARTY_SLOT, sx,sy,SLOT_W,SLOT_STATE_H,0,0, SLOT_W,SLOT_STATE_H, SLOT_W,SLOT_STATE_H*2);
        // The fallback "?" covers a slot emptied while the prompt is open.
        String speciesName = teamPokemon[slotIndex] != null ? teamPokemon[slotIndex].getSpecies().getName() : "?";
        txtC(ctx, class_2561.method_43470(speciesName+"?").method_27692(class_124.field_1061), sx+SLOT_W/2, sy+2, 0xFFFFFFFF);
        int yesBx = sx+1, yesBw = 21, noBx = sx+24, noBw = 21;
        int bby = sy+SLOT_STATE_H-12, bbh = 11;
        boolean yesH = hitTest(mouseX,mouseY,yesBx,bby,yesBw,bbh);
        boolean noH  = hitTest(mouseX,mouseY,noBx, bby,noBw, bbh);
        drawCobblemonButton(ctx, yesBx,bby,yesBw,bbh, yesH, yesH ? 0xAACC2222 : 0x88882222);
        drawCobblemonButton(ctx, noBx, bby,noBw, bbh, noH,  noH  ? 0xAA336633 : 0x88224422);
        txtCNoShadow(ctx, class_2561.method_43470("\u2713"), yesBx+yesBw/2, bby+2, 0xFFFFFFFF);
        txtCNoShadow(ctx, class_2561.method_43470("\u2717"), noBx+noBw/2,   bby+2, 0xFFFFFFFF);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static String getMoveKeyName(int i) {
        // An out-of-range index, or an entry not yet registered (null), gives "?".
        if (i < 0 || i >= SynchroKeybinds.MOVE_KEYS.length) return "?";
        // The label comes from the key mapping's method_16007 text, so it follows whatever binding
        // the player set.
        class_304 kb = SynchroKeybinds.MOVE_KEYS[i];
        return kb == null ? "?" : kb.method_16007().getString();
    }

    /**
     * Three-slice button: left and right 2-pixel caps from the 3-wide border texture at u 0 and u
     * 1, and a 1-pixel column of the base texture stretched across the middle. The close button at
     * width 18 gets a 14-pixel middle.
     */
    private void drawCobblemonButton(class_332 ctx, int x, int y, int w, int h, boolean hovered, int tint) {
        // Hover shifts v by BTN_STATE_H to the second half of both 32-pixel-tall textures.
        float v = hovered ? BTN_STATE_H : 0;
        ctx.method_25293(BTN_BORDER,x,y,BTN_CAP_W,h,0,v,BTN_CAP_W,BTN_STATE_H,3,BTN_STATE_H*2);
        // The 16-pixel source height is stretched or squeezed to h, so the 11-pixel confirmation
        // buttons and the 15-pixel evolve button reuse the same art.
        ctx.method_25293(BTN_BASE,x+BTN_CAP_W,y,w-BTN_CAP_W*2,h,0,v,1,BTN_STATE_H,1,BTN_STATE_H*2);
        ctx.method_25293(BTN_BORDER,x+w-BTN_CAP_W,y,BTN_CAP_W,h,1,v,BTN_CAP_W,BTN_STATE_H,3,BTN_STATE_H*2);
        // A tint of 0 skips the overlay; callers pass translucent colours so the texture shows
        // through.
        if (tint != 0) ctx.method_25294(x,y,x+w,y+h,tint);
    }
}
