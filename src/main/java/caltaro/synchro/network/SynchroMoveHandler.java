package caltaro.synchro.network;

import com.bedrockk.molang.runtime.MoLangRuntime;
import com.cobblemon.mod.common.api.molang.MoLangFunctions;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectContext;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.EntityProvider;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.SynchroAbilityEffects;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroHeldItemEffects;

public class SynchroMoveHandler {

    // ── Reach ──────────────────────────────────────────────────────────────────
    // Physical moves — close melee range
    private static final double REACH_PHYSICAL = 4.0;
    // Special moves — long reach (20 blocks)
    private static final double REACH_SPECIAL  = 20.0;
    private static final double REACH          = 20.0;

    // ── Cooldown ──────────────────────────────────────────────────────────────
    private static final int BASE_COOLDOWN_TICKS = 20;

    // Cooldown scales with the morphed Pokémon's speed relative to SPEED_BASELINE.
    // At the baseline: speed 75 → 20-tick (1 s) cooldown.
    // Higher speed reduces the cooldown, lower speed lengthens it (square-root curve).
    private static final int   MIN_COOLDOWN_TICKS = 10;
    private static final int   MAX_COOLDOWN_TICKS = 100;
    private static final float SPEED_BASELINE     = 75.0f;
    private static final float SPEED_EXPONENT     = 0.5f;

    /**
     * Holds the world time of each player's last accepted use and is read and written only from
     * handle.
     */
    private static final Map<UUID, Long> lastUseTimes = new HashMap<>();

    // ── Move-based teleport ────────────────────────────────────────────────────
    // Teleport utility (no damage)
    private static final Set<String> TELEPORT_ONLY_MOVES = new HashSet<>(Arrays.asList(
        "teleport"
    ));
    // Teleport + deal damage (instant stealth strike)
    private static final Set<String> TELEPORT_DAMAGE_MOVES = new HashSet<>(Arrays.asList(
        "phantomforce", "shadowforce", "abyssaldive"
    ));
    // Combined set for the basic teleport path in handle()
    private static final Set<String> TELEPORT_MOVES = new HashSet<String>() {{
        // TELEPORT_ONLY_MOVES and TELEPORT_DAMAGE_MOVES must stay declared above this set. Static
        // fields initialise in source order, so moving them below would make these addAll calls
        // see null.
        addAll(TELEPORT_ONLY_MOVES);
        addAll(TELEPORT_DAMAGE_MOVES);
    }};

    // ── Move-based dash ────────────────────────────────────────────────────────
    // Values = ticks between each 0.5-block step; a dash is 20 steps
    private static final Map<String, Integer> DASH_MOVES = new HashMap<String, Integer>() {{
        // Fast normal dashes — short burst
        put("quickattack",    1);   // ~1.0 s
        put("extremespeed",   1);   // ~1.0 s
        put("aquajet",        2);   // ~2.0 s
        put("bulletpunch",    2);   // ~2.0 s
        put("aerialace",      1);   // ~1.0 s
        put("shadowsneak",    3);   // ~3.0 s full dash
        put("vacuumwave",     1);   // ~1.0 s
        put("falseswipe",     2);   // ~2.0 s, leaves target at 1 HP
        // Charged bursts
        put("headlong rush",  1);   // ~1.0 s
        put("headlongrush",   1);
        put("accelerock",     1);   // ~1.0 s
        put("jetpunch",       2);   // ~2.0 s
        put("machpunch",      2);   // ~2.0 s
        put("watershuriken",  1);   // ~1.0 s
        put("zippyzap",       1);   // ~1.0 s
        put("firstimpression",1);   // ~1.0 s
        // Strike moves
        put("suckerpunch",    2);
        put("nuzzle",         2);
        put("flareblitz",     1);   // ~1.0 s
        put("blazekick",      2);   // ~2.0 s
        put("lunge",          2);   // ~2.0 s
        put("dragonrush",     1);   // ~1.0 s
        put("glaiverush",     1);   // ~1.0 s
        put("upperhand",      2);
        put("aquastep",       2);   // ~2.0 s
        put("pounce",         1);   // ~1.0 s
        put("firespin",       2);   // fire-type dash
    }};

    // Moves that are false swipe — full dash but leave target at 1 HP
    private static final Set<String> FALSE_SWIPE_MOVES = new HashSet<>(Arrays.asList(
        "falseswipe"
    ));

    // ── Transform ─────────────────────────────────────────────────────────────
    private static final Set<String> TRANSFORM_MOVES = new HashSet<>(Arrays.asList(
        "transform"
    ));

    // ── Explosion (requires enableExplosionMoves config) ──────────────────────
    private static final Set<String> EXPLOSION_MOVES = new HashSet<>(Arrays.asList(
        "selfdestruct", "explosion", "mistyexplosion", "mindblown"
    ));

    // ── Block breaking (requires enableBlockBreakingMoves config) ─────────────
    // Values: {faceWidth, faceHeight} — face centred on the hit block
    private static final Map<String, int[]> BLOCK_BREAK_MOVES = new HashMap<String, int[]>() {{
        put("drillrun",   new int[]{3, 3});   // 3×3 nxn
        put("rockblast",  new int[]{3, 3});
        put("headsmash",  new int[]{1, 1});   // single block
        put("dig",        new int[]{1, 1});   // single block
        put("shadowball", new int[]{1, 1});   // single block
        put("bulldoze",   new int[]{5, 1});   // row of 5, one block high
        put("earthpower", new int[]{3, 1});   // row of 3, one block high
        put("rocktomb",   new int[]{3, 3});   // 3×3 nxn
        put("ironhead",   new int[]{1, 1});   // single block
        put("woodhammer", new int[]{1, 1});   // single block
        put("hyperbeam",  new int[]{1, 1});   // single block
        put("heatwave",   new int[]{3, 3});   // 3×3
    }};

    // ── Bone-Meal terrain ──────────────────────────────────────────────────────
    // Move name → radius in blocks for circular bone-meal applied on use
    private static final Map<String, Integer> TERRAIN_BONE_MEAL_MOVES = new HashMap<String, Integer>() {{
        put("grassyterrain",  4);
        put("flowerdriven",   3);
        put("petalblizzard",  3);
        put("petalstorm",     3);
        put("naturesmadness", 4);
        put("leafstorm",      3);
        put("seedflare",      4);
    }};

    // ── Stat boosts ───────────────────────────────────────────────────────────
    // Value = number of ×1.5 damage stages applied (stored as cumulative multiplier)
    private static final Map<String, Integer> ATTACK_BOOST_MOVES = new HashMap<String, Integer>() {{
        put("swordsdance",  2);
        put("nastyplot",    2);
        put("shellsmash",   2);
        put("geomancy",     2);
        put("quiverdance",  1);
        put("dragondance",  1);   // also gives speed below
        put("calmmind",     1);
        put("bulkup",       1);
        put("workup",       1);
        put("sharpen",      1);
        put("honeclaws",    1);
        put("coiledpower",  1);
        put("poweruppunch", 1);
        put("meteor mash",  1);
        put("meteormash",   1);
        put("meditate",     1);
        put("victorydance", 1);
        put("tidyup",       1);
        put("takeheart",    1);
        put("coil",         1);
        put("howl",         1);
        put("ragefist",     1);
        put("filletaway",   2);
    }};
    // Value = amplifier (0-indexed), 0 = Speed I
    private static final Map<String, Integer> SPEED_BOOST_MOVES = new HashMap<String, Integer>() {{
        put("agility",       1);
        put("autotomize",    1);
        put("rockpolish",    1);
        put("dragondance",   0);   // also gives attack above
        put("quiverdance",   0);
        put("shellsmash",    1);
        put("tailwind",      0);   // only the user here
        put("speedboost",    0);
        put("aquastep",      0);
        put("trailblaze",    0);
        put("esperwing",     0);
        put("victorydance",  0);
        put("tidyup",        0);
        put("scaleshot",     0);
        put("victoryscream", 0);
    }};

    // Targets that hit multiple creatures at once
    private static final Set<MoveTarget> AREA_TARGETS = new HashSet<>(Arrays.asList(
        MoveTarget.all, MoveTarget.allAdjacent, MoveTarget.allAdjacentFoes
    ));

    // Move targets that are inherently self-referencing — damageless, but still need
    // the full effect pipeline (particles, secondary effect, animations).
    private static final Set<MoveTarget> SELF_TARGETS = new HashSet<>(Arrays.asList(
        MoveTarget.self, MoveTarget.allySide, MoveTarget.allyTeam
    ));

    /**
     * Keys written into the morph-data NBT to track an active transform.
     * <p>
     * {@link #TRANSFORM_TARGET_KEY} – compound tag present while transformed.
     *   Sub-keys:
     *     "displayName" (String)         — the target's display name
     *     "entityType"  (String)         — entity type registry ID of the target
     *     "pokemonNbt"  (compound tag)   — <strong>only present for illusion-species Pokémon
     *                                      (Zorua/Zoroark)</strong>; full target Pokémon NBT used
     *                                      for visual-only model swap without touching real stats
     *     "targetPlayerUuid" (int-array) — player UUID; used when transforming into another player
     *     "targetPlayerName" (String)    — the target player's profile name
     * {@link #ORIGINAL_MORPH_KEY} – compound tag snapshot of the exact morph data
     *   written at the moment the transform was committed.  Restored verbatim on de-transform
     *   so that all pre-existing morph state is preserved.
     */
    private static final String TRANSFORM_TARGET_KEY = "synchro_transform_target";
    private static final String ORIGINAL_MORPH_KEY    = "synchro_pre_transform_morph";

    /**
     * Carries the transform keys, which saveToNBT does not write, over to a rebuilt morph, so a
     * transformed player can still detransform.
     */
    public static void keepTransformKeys(class_2487 from, class_2487 to) {
        for (String key : new String[]{TRANSFORM_TARGET_KEY, ORIGINAL_MORPH_KEY}) {
            if (from.method_10545(key)) to.method_10566(key, from.method_10580(key));
        }
    }

    /**
     * Illusion species (Zorua / Zoroark): transforming into a Pokémon only swaps
     * the appearance and keeps their own stats.
     */
    private static final Set<String> ILLUSION_SPECIES = new HashSet<>(Arrays.asList(
        "zorua", "zoruahisui", "zoroark", "zoroarkhisui"
    ));

    /**
     * Computes cooldown ticks for a given Pokémon.
     *
     * The Pokémon's speed stat relative to {@link #SPEED_BASELINE} is the sole
     * determining factor — fast Pokémon recharge moves faster than slow ones.
     *
     * At the baseline (75) cooldown = 20 ticks (1 s).
     * Scales: speed 135 → ~15 t, speed 75 → 20 t, speed 30 → ~32 t.
     * Clamped to [{@link #MIN_COOLDOWN_TICKS}, {@link #MAX_COOLDOWN_TICKS}].
     */
    static int calcCooldownTicks(Pokemon pokemon) {
        // Speed is floored at 1 so a zero stat cannot divide by zero. Worked values: 75 → scale 1
        // → 20 ticks; 135 → sqrt(0.556) = 0.745 → 15; 30 → sqrt(2.5) = 1.58 → 32; 300 → 0.5 → 10,
        // the floor. The 100-tick ceiling only binds at speed 3 or less, where the scale reaches
        // 5.
        int actualSpeed = Math.max(1, pokemon.getStat(Stats.SPEED));
        double scale    = Math.pow(SPEED_BASELINE / actualSpeed, SPEED_EXPONENT);
        int ticks       = (int) Math.round(BASE_COOLDOWN_TICKS * scale);
        return Math.max(MIN_COOLDOWN_TICKS, Math.min(MAX_COOLDOWN_TICKS, ticks));
    }

    /**
     * The work is handed to the server executor, so handle runs on the server thread together with
     * the world code it touches.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
            SynchroUseMovePayload.ID,
            (payload, context) -> context.server().execute(() ->
                handle(payload, context.player())
            )
        );
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            List<Runnable> due = new ArrayList<>(NEXT_TICK);
            NEXT_TICK.clear();
            due.forEach(Runnable::run);
        });
    }

    private static void handle(SynchroUseMovePayload payload, class_3222 player) {
        int slot = payload.slot();
        // Only the four moveset slots 0 to 3 are accepted.
        if (slot < 0 || slot > 3) return;

        // Morph check
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Null or empty morph data means the player is not morphed, and no cooldown is started.
        if (morphData == null || morphData.method_33133()) return;

        // Cooldown check — cooldown scales with the morphed Pokémon's speed stat
        long now = player.method_51469().method_8510();
        Long lastUse = lastUseTimes.get(player.method_5667());
        Pokemon tempPokemon = Pokemon.Companion.loadFromNBT(
            player.method_37908().method_30349(), morphData);
        // A failed load also returns before the cooldown is stamped.
        if (tempPokemon == null) return;
        int cooldownTicks = calcCooldownTicks(tempPokemon);
        // The wait follows the morph's current speed, so after a transform it uses the new stats.
        // Remaining time shows at 20 ticks per second, e.g. 7 ticks → "0.4s".
        if (lastUse != null && now - lastUse < cooldownTicks) {
            long remaining = cooldownTicks - (now - lastUse);
            player.method_7353(
                class_2561.method_43470("Move cooling down... (" + String.format("%.1f", remaining / 20.0) + "s)"), true);
            return;
        }
        // The cooldown is stamped before the slot and PP are checked, so pressing an empty slot or
        // a move with no PP still starts a full cooldown.
        lastUseTimes.put(player.method_5667(), now);

        // Resolve move
        Move move = tempPokemon.getMoveSet().get(slot);
        if (move == null) return;

        // PP check
        if (move.getCurrentPp() <= 0) {
            player.method_7353(
                class_2561.method_43470(move.getName() + " has no PP left!"), true);
            return;
        }

        // Decrement PP and persist back to morph data
        move.setCurrentPp(move.getCurrentPp() - 1);
        // tempPokemon is a fresh load from morphData, so the PP decrement survives only through
        // this save and broadcast. It must come before the branches below, because applyTransform
        // rereads MORPH_DATA and its snapshot then already holds the reduced PP.
        class_2487 updatedData = tempPokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        keepTransformKeys(morphData, updatedData);
        player.setAttached(SynchroAttachments.MORPH_DATA, updatedData);
        SynchroPackets.broadcastMorphData(player, updatedData);

        // Feedback
        player.method_7353(
            class_2561.method_43470(move.getTemplate().getDisplayName().getString() + "!"), true);

        // Lowercased with Locale.ROOT, so every table key must be lowercase and lookups do not
        // depend on the server's default locale. The branches below are tried in order and the
        // first match wins. A move listed in several tables only ever takes the earliest matching
        // branch. Block-break moves with enableBlockBreakingMoves off fall through to the later
        // branches.
        String moveName   = move.getName().toLowerCase(Locale.ROOT);
        MoveTarget target = move.getTemplate().getTarget();
        boolean isSpecial = move.getTemplate().getDamageCategory()
            .equals(DamageCategories.INSTANCE.getSPECIAL());
        boolean isStatus  = move.getTemplate().getDamageCategory()
            .equals(DamageCategories.INSTANCE.getSTATUS());
        // Variable reach per damage category (status moves have no damage so reach is 0)
        double reach = isStatus ? 0 : (isSpecial ? REACH_SPECIAL : REACH_PHYSICAL);

        // ── Environment / mechanic effects ────────────────────────────────────

        if (TELEPORT_MOVES.contains(moveName)) {
            // Teleport-only moves pass null move and pokemon, which applyTeleport treats as a
            // plain teleport.
            boolean dealsDamage = TELEPORT_DAMAGE_MOVES.contains(moveName);
            applyTeleport(player,
                dealsDamage ? move        : null,
                dealsDamage ? tempPokemon : null);
            // Secondary effects still apply
            SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, null);

        } else if (EXPLOSION_MOVES.contains(moveName)) {
            if (SynchroConfig.get().enableExplosionMoves) {
                applyExplosion(player, move, tempPokemon);
            } else {
                // With explosions disabled these moves deal area damage instead.
                applyAreaDamage(player, move, tempPokemon);
            }

        } else if (DASH_MOVES.containsKey(moveName)) {
            int ticksPerStep  = DASH_MOVES.get(moveName);
            boolean falseSwipe = FALSE_SWIPE_MOVES.contains(moveName);
            applyDash(player, move, tempPokemon, ticksPerStep, falseSwipe);

        } else if (BLOCK_BREAK_MOVES.containsKey(moveName)
                && SynchroConfig.get().enableBlockBreakingMoves) {
            int[] pattern = BLOCK_BREAK_MOVES.get(moveName);
            applyBlockBreak(player, pattern[0], pattern[1]);
            // Also deal damage to any entity in front
            class_1309 blockTarget = findTarget(player, REACH_PHYSICAL);
            if (blockTarget != null) {
                float blockDmg = calcDamage(player, move, tempPokemon);
                blockTarget.method_5643(player.method_51469().method_48963().method_48802(player), blockDmg);
                SynchroHeldItemEffects.onHitDealt(player, blockDmg);
            }
            // Secondary effect with confirmed target
            SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, blockTarget);

        } else if (SELF_TARGETS.contains(target) || move.getTemplate().getPower() <= 0) {
            // Status moves: target self/side, no damage, drop through to the full pipeline
            // so particles, timeline effects, and secondary effects (stat boosts, etc.) all fire.
            if (TRANSFORM_MOVES.contains(moveName) && SynchroConfig.get().enableTransformMove) {
                // Transform gets neither the stat table nor a secondary effect in this branch.
                applyTransform(player);
            } else if (TERRAIN_BONE_MEAL_MOVES.containsKey(moveName)) {
                applyBoneMeal(player, TERRAIN_BONE_MEAL_MOVES.get(moveName));
                applyStatEffects(player, moveName);
                SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, null);
            } else {
                // Secondary effect first, flat boost table as fallback
                boolean secondaryApplied =
                    SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, null);
                // The flat table is used only when the secondary effect reports that nothing was
                // applied.
                if (!secondaryApplied) {
                    applyStatEffects(player, moveName);
                }
            }

        } else if (AREA_TARGETS.contains(target)) {
            // Multi-target attack (e.g. earthquake, surf, rockslide):
            // damage every valid creature nearby, secondary effect with no single target
            float areaDmg = applyAreaDamage(player, move, tempPokemon);
            // The held-item hook fires only when something was in range.
            if (areaDmg > 0) SynchroHeldItemEffects.onHitDealt(player, areaDmg);
            SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, null);

        } else {
            // Standard single-target attack: damage first, secondary effect with the hit entity
            class_1309 hitTarget = findTarget(player, reach);
            // The secondary effect below still runs without a hit, with a null target.
            if (hitTarget != null) {
                float singleDmg = calcDamage(player, move, tempPokemon);
                hitTarget.method_5643(player.method_51469().method_48963().method_48802(player), singleDmg);
                SynchroHeldItemEffects.onHitDealt(player, singleDmg);
            }
            SynchroMoveEffects.applySecondaryEffect(player, move, tempPokemon, hitTarget);
        }

        // ── Particles ──────────────────────────────────────────────────────────

        class_243 look = player.method_5828(1.0f);
        // Status moves pass reach 0 here.
        SynchroMoveParticles.spawn(
            player, move.getTemplate().getElementalType(), target, reach, look);

        // ── Background environment side-effects ───────────────────────────────
        SynchroMoveEnvironment.apply(player, tempPokemon, move);

        // ── Broadcast animation key to all players in the level ──────────────
        // Determine which animation keys to fire (move-specific + category fallback)
        String categoryKey = isStatus ? "status" : (isSpecial ? "special" : "physical");
        // Set.of throws IllegalArgumentException on duplicate elements, so when the move name
        // equals its category key only the single key is sent.
        Set<String> animKeys = moveName.equals(categoryKey)
                ? Set.of(categoryKey)
                : Set.of(moveName, categoryKey);
        SynchroPlayMoveAnimPayload animPayload =
                new SynchroPlayMoveAnimPayload(player.method_5628(), animKeys);
        // Sent to every player in the same level, including the user.
        for (class_3222 recipient : player.method_51469().method_18456()) {
            ServerPlayNetworking.send(recipient, animPayload);
        }

        // ── Pokémon cry ────────────────────────────────────────────────────────
        String speciesName = tempPokemon.getSpecies().showdownId();
        // Looked up as cobblemon:pokemon.<species>.cry; a species without that registered sound
        // plays nothing.
        class_3414 cry = class_7923.field_41172.method_10223(
            class_2960.method_60655("cobblemon", "pokemon." + speciesName + ".cry"));
        if (cry != null) {
            player.method_51469().method_43128(null,
                player.method_23317(), player.method_23318(), player.method_23321(),
                cry, class_3419.field_15254, 1.0f, 1.0f);
        }

        // ── Timeline effects ───────────────────────────────────────────────────
        class_2960 moveId = class_2960.method_60655("cobblemon", moveName);
        // Looked up under cobblemon:<moveName>; moves without a timeline skip this step.
        ActionEffectTimeline timeline = ActionEffects.INSTANCE.getActionEffects().get(moveId);
        if (timeline != null) {
            runTimeline(timeline, player);
        }
    }

    // ── Generic stat boost / debuff effects ────────────────────────────────────

    /**
     * Applies stat effects for known boost moves.
     * Attack moves accumulate a damage multiplier stored in the player's stat-boost attachment.
     * Speed moves give a timed Minecraft Speed effect (10 seconds).
     * Unknown moves get a simple chat message so the player knows the move fired.
     */
    private static void applyStatEffects(class_3222 player, String moveName) {
        boolean applied = false;

        // Attack — each stage multiplies by 1.5, capped at 4×
        Integer atkStages = ATTACK_BOOST_MOVES.get(moveName);
        if (atkStages != null) {
            class_2487 boosts = player.getAttached(SynchroAttachments.STAT_BOOSTS);
            if (boosts == null) boosts = new class_2487();
            float current = boosts.method_10545("attackMult") ? boosts.method_10583("attackMult") : 1.0f;
            // The cap applies per stage: 1 → 1.5 → 2.25 → 3.375 → 4 (5.06 capped). The value
            // persists in STAT_BOOSTS across uses and is read by calcDamage.
            for (int i = 0; i < atkStages; i++) current = Math.min(4.0f, current * 1.5f);
            boosts.method_10548("attackMult", current);
            player.setAttached(SynchroAttachments.STAT_BOOSTS, boosts);
            player.method_7353(class_2561.method_43470("Attack power rose!"), true);
            applied = true;
        }

        // Speed — timed effect (10 s = 200 ticks)
        Integer spdAmp = SPEED_BOOST_MOVES.get(moveName);
        if (spdAmp != null) {
            player.method_6092(new class_1293(
                class_1294.field_5904,
                200, spdAmp, false, true, true));
            player.method_7353(class_2561.method_43470("Movement speed increased!"), true);
            applied = true;
        }

        // Reached only when neither table lists the move; a move in both tables gets both
        // messages.
        if (!applied) {
            // Unrecognised move — still let the player know something happened
            player.method_7353(class_2561.method_43470("But nothing happened..."), true);
        }
    }

    // ── Combat helpers ─────────────────────────────────────────────────────────

    static class_1309 findTarget(class_3222 player, double reach) {
        class_3218 level = player.method_51469();
        class_243 eye    = player.method_33571();

        // Raycast along the crosshair; a block on the ray shortens it,
        // so walls hide entities standing behind them.
        class_243 look    = player.method_5828(1.0f);
        class_243 end     = eye.method_1019(look.method_1021(reach));
        class_239 blockHit = level.method_17742(new class_3959(
            eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // Only a block hit shortens the ray; on a miss the full reach is kept.
        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            end = blockHit.method_17784();
        }
        final class_243 finalEnd = end;

        // reachSq is taken to the possibly shortened ray end, so the cone fallback below is also
        // cut off at the first block on the crosshair.
        double reachSq = eye.method_1025(finalEnd);
        class_238 search = new class_238(
            Math.min(eye.field_1352, finalEnd.field_1352), Math.min(eye.field_1351, finalEnd.field_1351), Math.min(eye.field_1350, finalEnd.field_1350),
            Math.max(eye.field_1352, finalEnd.field_1352), Math.max(eye.field_1351, finalEnd.field_1351), Math.max(eye.field_1350, finalEnd.field_1350)
        ).method_1014(2.0); // slack so partially-visible entities are included

        // Only class_1309 instances passing method_5805 are candidates. The search box is the
        // ray's bounding box grown by 2 on every side.
        List<class_1297> candidates = level.method_8333(player, search,
            e -> e instanceof class_1309 && e.method_5805());

        // First: aim-piercing — ray passes through entity's inflated bounding box
        class_1309 aimed = candidates.stream()
            .filter(e -> e.method_5829().method_1014(0.8)
                .method_992(eye, finalEnd).isPresent())
            .min(Comparator.comparingDouble(e -> e.method_5707(eye)))
            .map(e -> (class_1309) e)
            .orElse(null);
        if (aimed != null) return aimed;

        // Fallback: entity center is within ~53° of crosshair direction AND within reach
        double cosThresh = 0.60;
        // 0.60 is the cosine of about 53°, measured from the eye to the entity's mid-height. This
        // is used only when no inflated box lies on the ray, and the nearest qualifying entity
        // wins.
        return candidates.stream()
            .filter(e -> {
                if (e.method_5707(eye) > reachSq) return false;
                class_243 toEnt = e.method_19538()
                    .method_1031(0, e.method_17682() * 0.5, 0)
                    .method_1020(eye).method_1029();
                return toEnt.method_1026(look) > cosThresh;
            })
            .min(Comparator.comparingDouble(e -> e.method_5707(eye)))
            .map(e -> (class_1309) e)
            .orElse(null);
    }

    private static void applyDirectionalDamage(class_3222 player, Move move, Pokemon pokemon, double reach) {
        class_1309 target = findTarget(player, reach);
        if (target != null) {
            target.method_5643(player.method_51469().method_48963().method_48802(player),
                calcDamage(player, move, pokemon));
        }
    }

    private static float applyAreaDamage(class_3222 player, Move move, Pokemon pokemon) {
        class_3218 level = player.method_51469();
        // The radius grows the user's box on every axis, so the area is a box, not a sphere. Every
        // living class_1309 except the user takes the same damage.
        double radius = 6.0;
        float dmg = calcDamage(player, move, pokemon);
        List<class_1309> targets = level.method_8390(
            class_1309.class,
            player.method_5829().method_1014(radius),
            e -> e != player && e.method_5805()
        );
        targets.forEach(e -> e.method_5643(level.method_48963().method_48802(player), dmg));
        // Returns the damage when at least one entity was in range and 0 otherwise; callers use
        // this to decide whether to report a hit.
        return targets.isEmpty() ? 0f : dmg;
    }

    static float calcDamage(class_3222 player, Move move, Pokemon pokemon) {
        boolean isSpecial = move.getTemplate().getDamageCategory()
            .equals(DamageCategories.INSTANCE.getSPECIAL());
        // Worked values: power 50 with stat 100 → 1; power 120 with stat 200 → 2.4 × 2 = 4.8;
        // power 0 → floored to 1. The [1, 40] clamp applies before the multipliers below, so the
        // returned value can leave that range.
        double attackStat = isSpecial
            ? pokemon.getStat(Stats.SPECIAL_ATTACK)
            : pokemon.getStat(Stats.ATTACK);

        // Power 50 at stat 100 → 1 damage; scales linearly with power and stat,
        // clamped to [1, 40]
        float base = (float) Math.max(1.0,
            Math.min(40.0, (move.getTemplate().getPower() / 50.0) * (attackStat / 100.0)));

        // Apply attack stat-boost multiplier from previous attack moves
        class_2487 boosts = player.getAttached(SynchroAttachments.STAT_BOOSTS);
        if (boosts != null && boosts.method_10545("attackMult")) {
            base *= boosts.method_10583("attackMult");
        }

        // Apply ability multiplier for this move
        String moveName = move.getName().toLowerCase(Locale.ROOT);
        base *= SynchroAbilityEffects.getDamageMultiplier(pokemon, moveName);

        // Apply held-item damage multiplier
        base *= SynchroHeldItemEffects.getDamageMultiplier(player, move, pokemon);

        // Per-move damage tweaks: collisioncourse and electrodrift ×1.3
        switch (moveName) {
            case "collisioncourse" -> base *= 1.3f;
            case "electrodrift"    -> base *= 1.3f;
        }

        // Global move damage multiplier from config
        base *= SynchroConfig.get().moveDamageMultiplier;
        return base;
    }

    // ── Dash ────────────────────────────────────────────────────────────────────

    private static void applyDash(class_3222 player, Move move, Pokemon pokemon,
                                   int ticksPerStep, boolean falseSwipe) {
        class_3218 level = player.method_51469();

        final double DASH_DISTANCE = 10.0;
        final int    DASH_STEPS    = 20;    // 0.5-block increments
        final double STEP_SIZE     = DASH_DISTANCE / DASH_STEPS;

        class_243 rawLook = player.method_5828(1.0f);
        // Project look onto the XZ plane when looking downward so the dash
        // always travels forward rather than digging into the ground.
        class_243 look = rawLook.field_1351 < 0
                ? new class_243(rawLook.field_1352, 0, rawLook.field_1350).method_1029()
                : rawLook;
        // start stays fixed for the whole dash. Each step position is start + look × (step + 1) ×
        // 0.5, so step 0 → 0.5 blocks and step 19 → 10 blocks. The path is therefore a straight
        // line, and a look with positive Y keeps its climb.
        class_243 start   = player.method_19538();
        // Damage is computed once here, so boost changes during the dash do not affect the hit.
        float damage      = calcDamage(player, move, pokemon);

        // Invulnerable for the duration of the dash
        boolean wasInvul = player.method_5655();
        // wasInvul is captured before invulnerability is forced. endDash then returns a player who
        // was already invulnerable to that state instead of clearing it.
        player.method_5684(true);
        player.method_5875(true);   // float during dash, fall naturally after

        // Atomic holders carry the step counter and last clear position between the scheduled
        // lambdas, since captured locals must be effectively final.
        final AtomicInteger stepRef               = new AtomicInteger(0);
        final AtomicReference<class_243> lastSafe = new AtomicReference<>(start);

        scheduleStep(level, player, look, start, STEP_SIZE, DASH_STEPS,
                     stepRef, lastSafe, damage, falseSwipe, wasInvul, ticksPerStep, move, pokemon);
    }

    private static void scheduleStep(
            class_3218 level, class_3222 player, class_243 look, class_243 start,
            double stepSize, int totalSteps,
            AtomicInteger stepRef,
            AtomicReference<class_243> lastSafe,
            float damage, boolean falseSwipe, boolean wasInvul, int ticksPerStep,
            Move move, Pokemon pokemon) {

        // getAndIncrement makes steps 0 to 19 the moving steps; the call that reads 20 ends the
        // dash. Total time is about 20 × ticksPerStep deferrals, e.g. 40 for a value of 2.
        int step = stepRef.getAndIncrement();
        if (step >= totalSteps) {
            endDash(player, wasInvul);
            return;
        }

        scheduleAfterTicks(level, ticksPerStep, () -> {
            // Ends the dash and restores the flags if the player died or was removed while the
            // step was queued.
            if (!player.method_5805() || player.method_31481()) { endDash(player, wasInvul); return; }

            double t = (step + 1) * stepSize;
            class_243 nextFeet = start.method_1019(look.method_1021(t));
            class_243 feet     = lastSafe.get();

            // Block check — stop at wall, binary-search to the exact wall face
            class_238 nextBox = player.method_5829().method_997(nextFeet.method_1020(player.method_19538()));
            // The test box is the player's current box shifted to nextFeet.
            if (level.method_20812(player, nextBox).iterator().hasNext()) {
                // Collision — binary search between last-safe position and the first
                // colliding step to find the exact position just short of the wall.
                class_243 lo = feet, hi = nextFeet, safePos = feet;
                // Six halvings of the 0.5-block step leave an uncertainty of 0.5 / 64 ≈ 0.008
                // blocks. safePos starts at the last clear position, so if every midpoint collides
                // the player stays there.
                for (int i = 0; i < 6; i++) {
                    class_243 mid = lo.method_1019(hi).method_1021(0.5);
                    class_238 midBox = player.method_5829().method_997(mid.method_1020(player.method_19538()));
                    if (level.method_20812(player, midBox).iterator().hasNext()) {
                        hi = mid;   // mid also collides — target is closer to lo
                    } else {
                        safePos = mid;   // mid is free — try pushing further
                        lo      = mid;
                    }
                }
                player.method_5859(safePos.field_1352, safePos.field_1351, safePos.field_1350);
                endDash(player, wasInvul);
                return;
            }

            // Entity check — use line-segment from last-done to current step end.
            // This sweeps the player's body path rather than only the forward face.
            class_243 prevFeet   = lastSafe.get();
            class_243 prevEye    = prevFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            class_243 nextEye    = nextFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            // Broad box covers the entire dash step so we find all nearby candidates
            class_238 segmentBox = new class_238(prevFeet, nextFeet).method_1014(1.0);
            // Candidates are ordered by distance to the previous eye position, so the first entity
            // along the sweep is hit, and the dash stops on that single hit.
            Optional<class_1309> hit = level.method_8390(
                            class_1309.class, segmentBox,
                            e -> e != player && e.method_5805()).stream()
                    // Only hit entities whose inflated box the player's eye-sweep actually crosses
                    .filter(e -> e.method_5829().method_1014(0.4)
                                    .method_992(prevEye, nextEye).isPresent())
                    .min(Comparator.comparingDouble(e -> e.method_5707(prevEye)));

            if (hit.isPresent()) {
                class_1309 target = hit.get();
                // Snap player back to last clear feet position
                player.method_5859(prevFeet.field_1352, prevFeet.field_1351, prevFeet.field_1350);
                // False swipe caps damage at target health − 1, e.g. 8 damage on 5 health → 4. A
                // target at 1 health or less gets no damage call at all, but the secondary effect
                // below still runs.
                float actualDamage = damage;
                if (falseSwipe) {
                    actualDamage = Math.min(damage, target.method_6032() - 1.0f);
                    if (actualDamage < 0) actualDamage = 0;
                }
                if (actualDamage > 0) {
                    target.method_5643(level.method_48963().method_48802(player), actualDamage);
                    SynchroHeldItemEffects.onHitDealt(player, actualDamage);
                }
                // Status effects
                SynchroMoveEffects.applySecondaryEffect(player, move, pokemon, target);
                // Hit spark
                class_243 hitCenter = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
                level.method_14199(class_2398.field_11205, hitCenter.field_1352, hitCenter.field_1351, hitCenter.field_1350, 20, 0.4, 0.4, 0.4, 0.15);
                level.method_14199(class_2398.field_11227, hitCenter.field_1352, hitCenter.field_1351, hitCenter.field_1350, 8, 0.3, 0.3, 0.3, 0.08);
                String targetName = target.method_5476().getString();
                player.method_7353(
                        class_2561.method_43470("Hit " + targetName + "!"
                                + (falseSwipe ? " (Left at 1 HP)" : "")), true);
                endDash(player, wasInvul);
                return;
            }

            // Move player
            player.method_5859(nextFeet.field_1352, nextFeet.field_1351, nextFeet.field_1350);
            // lastSafe only advances after both the block and entity checks pass, so it always
            // holds a position the player actually occupied.
            lastSafe.set(nextFeet);

            // Motion + speed particles along the dash path
            class_243 eyePos = nextFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            level.method_14199(class_2398.field_11203, eyePos.field_1352, eyePos.field_1351, eyePos.field_1350,
                                4, 0.15, 0.15, 0.15, 0.02);
            level.method_14199(class_2398.field_11204, eyePos.field_1352, eyePos.field_1351, eyePos.field_1350,
                                2, 0.1,  0.1,  0.1,  0.01);

            // Each step queues the next rather than looping, so the server keeps running between
            // steps.
            scheduleStep(level, player, look, start, stepSize, totalSteps,
                         stepRef, lastSafe, damage, falseSwipe, wasInvul, ticksPerStep, move, pokemon);
        });
    }

    /**
     * Reached on every exit path (completion, death or removal, wall, hit), so the flags set in
     * applyDash are always undone.
     */
    private static void endDash(class_3222 player, boolean wasInvul) {
        player.method_5684(wasInvul);
        player.method_5875(false);
    }

    // ── Tick scheduling helper ────────────────────────────────────────────────

    // Re-submissions waiting for the end of the current server tick, run by the handler in register().
    private static final List<Runnable> NEXT_TICK = new ArrayList<>();

    /**
     * Defers {@code task} by re-submitting it at the end of each of the next
     * {@code ticks} server ticks before handing it to the server executor.
     */
    private static void scheduleAfterTicks(class_3218 level, int ticks, Runnable task) {
        // Even zero ticks goes through the executor, so the task never runs inline inside the
        // caller. For ticks = n, the task runs after n server ticks have ended.
        if (ticks <= 0) {
            level.method_8503().execute(task);
            return;
        }
        NEXT_TICK.add(() -> scheduleAfterTicks(level, ticks - 1, task));
    }

    // ── Teleport ────────────────────────────────────────────────────────────────

    /**
     * Teleports the player to the first solid block on their look ray (up to
     * 64 blocks) minus their hitbox radius so they land on the surface.
     * Pass a non-null {@code move} + {@code pokemon} to also deal strike damage
     * (phantom force / shadow force / abyssal dive style).
     */
    private static void applyTeleport(class_3222 player, @Nullable Move move, @Nullable Pokemon pokemon) {
        class_3218 level = player.method_51469();
        class_243 eye   = player.method_33571();
        class_243 look  = player.method_5828(1.0f);
        class_243 end   = eye.method_1019(look.method_1021(64.0));

        // A 64-block ray that only a block hit shortens. The destination backs off half the hitbox
        // width plus 0.05 from the hit point, e.g. 0.6 wide → 0.35 blocks, so the eye does not
        // land inside the struck block.
        class_239 hit = level.method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

        // Eye-height destination: just short of the wall along the look ray
        class_243 eyeDest = (hit.method_17783() == class_239.class_240.field_1332)
                ? hit.method_17784().method_1020(look.method_1021(player.method_17681() * 0.5 + 0.05))
                : end;

        // Convert eye destination → feet destination, preserving the same
        // eye-to-feet offset the player currently has (handles sneaking correctly).
        double eyeToFeet = player.method_33571().field_1351 - player.method_23318();
        double feetX = eyeDest.field_1352;
        double feetY = eyeDest.field_1351 - eyeToFeet;
        double feetZ = eyeDest.field_1350;

        // Block check at the feet destination — the look ray gives an eye-level
        // coordinate which can sit inside a wall even though the feet were safe.
        // Binary-search back toward the player's current position to find the
        // nearest safe feet-level destination.
        class_243 feetDest = new class_243(feetX, feetY, feetZ);
        // The test box is the player's current box shifted to feetDest.
        class_238 landBox  = player.method_5829().method_997(feetDest.method_1020(player.method_19538()));
        if (level.method_20812(player, landBox).iterator().hasNext()) {
            class_243 lo = player.method_19538(), hi = feetDest, safe = lo;
            // Eight halvings between the current position and feetDest leave at most 1/256 of that
            // distance, e.g. 0.25 blocks over 64. safe starts at the current position, so if every
            // midpoint collides the player does not move.
            for (int i = 0; i < 8; i++) {
                class_243 mid = lo.method_1019(hi).method_1021(0.5);
                class_238 midBox = player.method_5829().method_997(mid.method_1020(player.method_19538()));
                if (level.method_20812(player, midBox).iterator().hasNext()) {
                    hi = mid;   // collides — narrow toward lo (current position)
                } else {
                    safe  = mid;
                    lo    = mid;
                }
            }
            feetX = safe.field_1352;
            feetY = safe.field_1351;
            feetZ = safe.field_1350;
        }

        // Source disappear cloud
        level.method_14199(class_2398.field_11214,
                eye.field_1352, eye.field_1351, eye.field_1350, 24, 0.3, 0.3, 0.3, 0.1);

        // Moves to the corrected feet position. The arrival particles below stay at eyeDest, which
        // can differ when the search pulled the destination back.
        player.method_5859(feetX, feetY, feetZ);

        // Arrival flash at the eye-height ray destination
        level.method_14199(class_2398.field_11214,
                eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350, 24, 0.3, 0.3, 0.3, 0.1);
        level.method_14199(class_2398.field_23190,
                eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350, 12, 0.2, 0.2, 0.2, 0.05);

        // Strike damage for phantom force / shadow force / abyssal dive style moves
        if (move != null && pokemon != null) {
            // Strike damage goes only to the single living entity nearest eyeDest within ±3 blocks
            // on each axis, measured around eyeDest rather than the corrected landing spot.
            float tpDamage = calcDamage(player, move, pokemon);
            level.method_8390(class_1309.class,
                    new class_238(eyeDest.field_1352 - 3, eyeDest.field_1351 - 3, eyeDest.field_1350 - 3,
                             eyeDest.field_1352 + 3, eyeDest.field_1351 + 3, eyeDest.field_1350 + 3),
                    e -> e != player && e.method_5805()).stream()
                    .min(Comparator.comparingDouble(e -> e.method_5649(
                            eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350)))
                    .ifPresent(t -> {
                        t.method_5643(level.method_48963().method_48802(player), tpDamage);
                        SynchroHeldItemEffects.onHitDealt(player, tpDamage);
                        // Only player victims get the 30-tick, amplifier-0 effect.
                        if (t instanceof class_3222 victimPlayer) {
                            victimPlayer.method_6092(new class_1293(
                                    class_1294.field_38092, 30, 0, false, false, false));
                        }
                        player.method_7353(
                                class_2561.method_43470("Struck " + t.method_5476().getString()
                                        + " from the shadows!"), true);
                    });
        } else {
            // No strike — personal teleport
            player.method_7353(class_2561.method_43470("Teleported!"), true);
        }
    }

    // ── Transform ───────────────────────────────────────────────────────────────

    /**
     * Toggles transform on / off.
     *
     * <ul>
     *   <li><b>Not transformed</b>: look ~16 blocks to find a target, snapshot
     *       current morph state under {@link #ORIGINAL_MORPH_KEY}, apply new
     *       transform. For illusion species (Zorua/Zoroark) a target Pokémon
     *       is only stored under "pokemonNbt" as a visual swap; other species
     *       fully adopt the target Pokémon's data (stat-swap).</li>
     *   <li><b>Transformed</b>: restore the saved snapshot verbatim so any
     *       pre-existing morph state is intact.</li>
     * </ul>
     */
    private static void applyTransform(class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        // The mere presence of TRANSFORM_TARGET_KEY decides the toggle; its content is not read
        // here.
        if (morphData.method_10545(TRANSFORM_TARGET_KEY)) {
            // Transform used while already transformed — turn back
            detransform(player, morphData);
        } else {
            doTransform(player, morphData);
        }
    }

    /**
     * Public entry point for the Transform keybind; performs the same toggle
     * as {@link #applyTransform}.
     */
    public static void applyTransformKeybind(class_3222 player) {
        // Unlike the move path in handle, this path checks neither enableTransformMove, PP nor
        // cooldown.
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        if (morphData.method_10545(TRANSFORM_TARGET_KEY)) {
            detransform(player, morphData);
        } else {
            doTransform(player, morphData);
        }
    }

    /**
     * Species that are always treated as transform-capable.
     */
    private static final Set<String> TRANSFORM_CAPABLE_SPECIES = new HashSet<>(
        Arrays.asList("ditto", "mew", "smeargle")
    );

    /**
     * Returns true when the given Pokémon can transform — i.e. it is a
     * whitelisted species, has the Imposter ability, or knows the Transform move.
     */
    private static boolean hasTransformCapability(Pokemon pokemon) {
        // A null Pokémon, such as a failed load in doTransform, has no capability.
        if (pokemon == null) return false;
        String speciesName = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        if (TRANSFORM_CAPABLE_SPECIES.contains(speciesName)) return true;
        String abilityName = pokemon.getAbility().getName().toLowerCase(Locale.ROOT);
        if (abilityName.equals("imposter")) return true;
        for (int i = 0; i < 4; i++) {
            Move m = pokemon.getMoveSet().get(i);
            if (m != null && m.getName().equalsIgnoreCase("transform")) return true;
        }
        return false;
    }

    private static void doTransform(class_3222 player, class_2487 morphData) {
        class_3218 level   = player.method_51469();
        var          config = SynchroConfig.get();

        // Mob transforms need enableMobTransform, player-skin copies need
        // enablePlayerSkinTransform; both also need an illusion species or
        // transform capability. Pokémon targets need neither.
        Pokemon selfPokemon = Pokemon.Companion.loadFromNBT(
            level.method_30349(), stripTransformKeys(morphData));
        // selfPokemon is loaded from the tag with transform keys removed. If loading fails, both
        // capability flags end up false and only Pokémon targets remain possible.
        boolean isIllusionSpecies = selfPokemon != null
                && ILLUSION_SPECIES.contains(selfPokemon.getSpecies().getName().toLowerCase(Locale.ROOT));
        boolean hasTransformCapability = hasTransformCapability(selfPokemon);
        boolean canTransformIntoMobs = (isIllusionSpecies || hasTransformCapability) && config.enableMobTransform;
        boolean canTransformIntoPlayers = (isIllusionSpecies || hasTransformCapability) && config.enablePlayerSkinTransform;

        // ── Look for any entity on the player's crosshair ────────────────────
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_243 end  = eye.method_1019(look.method_1021(16.0));

        // The entity must lie in the player's box stretched 16 blocks along the look and grown by
        // 1. Its own box, grown by 0.3, must also be crossed by the eye-to-end segment. The
        // candidate nearest the eye wins.
        class_238 searchBox = player.method_5829()
                .method_18804(look.method_1021(16.0))
                .method_1014(1.0);

        Optional<class_1297> found =
                level.method_8333(player, searchBox, e -> e.method_5805()).stream()
                     .filter(e -> e.method_5829().method_1014(0.3).method_992(eye, end).isPresent())
                     .min(Comparator.comparingDouble(e -> e.method_5707(eye)));

        if (found.isEmpty()) {
            player.method_7353(
                    class_2561.method_43470("No target to Transform into!"), true);
            return;
        }

        class_1297 targetEntity = found.get();
        String entityTypeId = class_7923.field_41177
                .method_10221(targetEntity.method_5864()).toString();
        String displayName = targetEntity.method_5476().getString();

        // Pokémon targets need no capability or config flag; only illusion species versus
        // everything else decides the kind of swap.
        if (targetEntity instanceof PokemonEntity pe) {
            // ── Target is a Pokémon ───────────────────────────────────────────
            class_2487 targetNbt = pe.getPokemon().saveToNBT(
                    level.method_30349(), new class_2487());
            // The display name becomes the species name, replacing the entity's shown name.
            displayName = pe.getPokemon().getSpecies().getName();

            if (isIllusionSpecies) {
                // ── Illusion Pokémon (Zorua/Zoroark): visual-only swap ─────────
                commitVisualOnlyPokemonTransform(player, morphData, targetNbt, displayName, entityTypeId);
            } else {
                // ── Any other Pokémon: full stat-swap ──────────────────────────
                commitFullSwapTransform(player, morphData, targetNbt, displayName, entityTypeId);
            }
        } else if (targetEntity instanceof class_3222 targetPlayer) {
            // ── Target is a player: copy their skin/textures ──────────────────
            if (!canTransformIntoPlayers) {
                player.method_7353(
                        class_2561.method_43470("Your Pokémon can't copy player appearances!"), true);
                return;
            }
            commitPlayerSkinTransform(player, morphData, targetPlayer, displayName, entityTypeId);
        } else {
            // ── Target is a regular mob ───────────────────────────────────────
            if (!canTransformIntoMobs) {
                player.method_7353(
                        class_2561.method_43470("Your Pokémon can't transform into mobs!"), true);
                return;
            }
            commitVanillaMobTransform(player, morphData, displayName, entityTypeId);
        }
    }

    /**
     * Full stat-swap: adopts the target Pokémon's NBT (moves, stats, ability)
     * with the original saved under {@link #ORIGINAL_MORPH_KEY}.
     */
    private static void commitFullSwapTransform(class_3222 player,
                                                 class_2487 morphData,
                                                 class_2487 targetNbt,
                                                 String displayName,
                                                 String entityTypeId) {
        // The new data is the target's NBT plus a stripped snapshot of the user's own. Until
        // detransform, handle reads stats, moves and PP from the target.
        class_2487 newMorphData = targetNbt.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));

        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        player.setAttached(SynchroAttachments.MORPH_DATA, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);

        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Transformed into " + displayName + "!"), true);
    }

    /**
     * Visual-only transform for illusion Pokémon (Zorua/Zoroark).
     * The player keeps their own Pokémon stats; only the rendered appearance is
     * swapped to the target Pokémon.
     */
    private static void commitVisualOnlyPokemonTransform(class_3222 player,
                                                          class_2487 morphData,
                                                          class_2487 targetNbt,
                                                          String displayName,
                                                          String entityTypeId) {
        // Starts from the user's own data, so stats and moves are unchanged; the target exists
        // only under pokemonNbt.
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));

        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        transformTag.method_10566("pokemonNbt", targetNbt.method_10553());
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        player.setAttached(SynchroAttachments.MORPH_DATA, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);

        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("(Illusion) Transformed into " + displayName + "!"), true);
    }

    /**
     * Vanilla-mob transform: records only the entity type — the real Pokémon
     * is kept and simply displayed in the mob's shape.
     */
    private static void commitVanillaMobTransform(class_3222 player,
                                                   class_2487 morphData,
                                                   String displayName,
                                                   String entityTypeId) {
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));

        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        player.setAttached(SynchroAttachments.MORPH_DATA, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);

        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Transformed into " + displayName + "!"), true);
    }

    /**
     * Player-skin transform: records the target player's UUID + profile name.
     * No Pokémon identity is swapped — the player keeps their own stats and
     * moves; only their visual appearance (skin) changes to match the target.
     */
    private static void commitPlayerSkinTransform(class_3222 player,
                                                   class_2487 morphData,
                                                   class_3222 target,
                                                   String displayName,
                                                   String entityTypeId) {
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));

        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        transformTag.method_25927("targetPlayerUuid", target.method_5667());
        transformTag.method_10582("targetPlayerName", target.method_7334().getName());
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        player.setAttached(SynchroAttachments.MORPH_DATA, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);

        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Copied " + displayName + "'s appearance!"), true);
    }

    public static void detransform(class_3222 player, class_2487 currentMorphData) {
        // If not transformed, nothing changes and no message is sent.
        if (!currentMorphData.method_10545(TRANSFORM_TARGET_KEY)) return;

        // Restore the exact morph state that existed before this transform —
        // clones it so future mutations don't corrupt the stored snapshot.
        class_2487 original = currentMorphData.method_10545(ORIGINAL_MORPH_KEY)
                ? currentMorphData.method_10562(ORIGINAL_MORPH_KEY)
                : null;
        // An empty snapshot counts as missing, since restoring an empty tag amounts to clearing
        // the morph anyway.
        if (original != null && !original.method_33133()) {
            player.setAttached(SynchroAttachments.MORPH_DATA, original.method_10553());
            // Separate copies go to the attachment and the broadcast so neither shares the stored
            // snapshot tag.
            SynchroPackets.broadcastMorphData(player, original.method_10553());
        } else {
            // Fallback: snapshot was missing — clear everything
            player.setAttached(SynchroAttachments.MORPH_DATA, new class_2487());
            // An empty tag makes handle and applyTransform treat the player as not morphed.
            SynchroPackets.broadcastMorphData(player, new class_2487());
        }

        SynchroMoveParticles.spawnDetransformBurst(player);
        player.method_7353(
                class_2561.method_43470(original != null && !original.method_33133()
                        ? "Transformed back!"
                        : "Transformed back! (snapshot missing — morph cleared)"), true);
    }

    /** Returns a copy of {@code nbt} with all transform-related keys stripped out. */
    private static class_2487 stripTransformKeys(class_2487 nbt) {
        // Works on a copy so the caller's tag is untouched. Removing both keys means a stored
        // snapshot never carries an older snapshot or transform tag, so transforms cannot nest.
        class_2487 copy = nbt.method_10553();
        copy.method_10551(TRANSFORM_TARGET_KEY);
        copy.method_10551(ORIGINAL_MORPH_KEY);
        return copy;
    }

    // ── Explosion ────────────────────────────────────────────────────────────────

    private static void applyExplosion(class_3222 player, Move move, Pokemon pokemon) {
        class_3218 level = player.method_51469();
        // Worked power values: 250 / 62.5 = 4; power 100 → 1.6 → floor 2; power 0 → 2.
        class_243 pos     = player.method_19538();
        // Power 250 (selfdestruct/explosion) → 4; weaker moves scale down to a floor of 2
        float power       = (float) Math.max(2.0, move.getTemplate().getPower() / 62.5);

        // Grant brief invulnerability so the player isn't killed by their own explosion
        boolean wasInvul = player.method_5655();
        player.method_5684(true);

        // No fire
        level.method_55117(player,
                level.method_48963().method_48819(null, player),
                null,
                pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                power,
                false,
                class_1937.class_7867.field_40890);

        // The restore is queued as a later executor task instead of running inline, so the
        // explosion above still sees the player invulnerable.
        level.method_8503().execute(() -> player.method_5684(wasInvul));
        player.method_7353(class_2561.method_43470("BOOM!"), true);
    }

    // ── Block break ──────────────────────────────────────────────────────────────

    /** faceWidth × faceHeight centred on the struck block, oriented to the hit face. */
    private static void applyBlockBreak(class_3222 player, int faceWidth, int faceHeight) {
        class_3218 level = player.method_51469();

        // Raycast to find what block the player is looking at
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_243 end  = eye.method_1019(look.method_1021(8.0));

        class_239 hit = level.method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

        // Only a block hit within 8 blocks counts. A miss breaks nothing, though handle still
        // looks for an entity to damage.
        if (hit.method_17783() != class_239.class_240.field_1332) return;

        class_3965 blockHit = (class_3965) hit;
        class_2338 center = blockHit.method_17777();
        class_2350 face  = blockHit.method_17780();

        // Two axes spanning the hit face
        class_2350.class_2351 faceAxis = face.method_10166();
        class_2350 right, up;
        switch (faceAxis) {
            case field_11048 -> { right = class_2350.field_11035; up = class_2350.field_11036; }
            case field_11052 -> { right = class_2350.field_11034; up = class_2350.field_11035; }
            default -> { right = class_2350.field_11034; up = class_2350.field_11036; }
        }

        // Integer halving: 3 → ±1, 5 → ±2, 1 → 0. An even size rounds up to the next odd one (4 →
        // ±2, five blocks).
        int halfW = faceWidth  / 2;
        int halfH = faceHeight / 2;

        for (int w = -halfW; w <= halfW; w++) {
            for (int h = -halfH; h <= halfH; h++) {
                class_2338 pos = center.method_10079(right, w).method_10079(up, h);
                breakBlock(level, player, pos);
            }
        }
    }

    private static void breakBlock(class_3218 level, class_3222 player, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Air is skipped, and so is hardness above 50 or below 0; hardness exactly 50 still
        // breaks.
        if (state.method_26215()) return;
        float hardness = state.method_26214(level, pos);
        // Skip unbreakable (negative hardness) and very hard blocks
        if (hardness < 0 || hardness > 50f) return;
        // true = drop items
        level.method_8651(pos, true, player);
    }

    // ── Bone-Meal terrain ────────────────────────────────────────────────────────

    /**
     * Tries bone-meal growth on plants in a circle around the player
     * (each valid target has a 50% chance to grow).
     */
    private static void applyBoneMeal(class_3222 player, int radius) {
        class_3218 level = player.method_51469();
        class_2338  center = player.method_24515();
        class_5819 rng = level.method_8409();

        int visited = 0;
        // Iterate in a circular area; stop the whole sweep once the position budget is reached
        sweep:
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                class_2338 pos = center.method_10069(dx, 0, dz);
                // Try the surface block and one above for grass / plants on uneven terrain
                class_2338 above = pos.method_10084();
                level.method_8320(pos);
                level.method_8320(above);
                // Tries the column's own level, then one above, then one below. The first eligible
                // block ends the search even if its growth roll fails.
                if (! tryBoneMeal(level, pos, rng)) {
                    if (! tryBoneMeal(level, above, rng)) {
                        // Also try one block below
                        tryBoneMeal(level, pos.method_10074(), rng);
                    }
                }
                if (++visited >= radius * radius * 2) break sweep;
            }
        }

        player.method_7353(
                class_2561.method_43470("The terrain became verdant!"), true);
    }

    private static boolean tryBoneMeal(class_3218 level, class_2338 pos,
                                        class_5819 rng) {
        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return false;
        if (state.method_26204() instanceof class_2256 bonemealable) {
            // Returns true whenever the block is eligible, regardless of the coin flip.
            if (bonemealable.method_9651(level, pos, state)) {
                if (rng.method_43056())
                    bonemealable.method_9652(level, rng, pos, state);
                return true;
            }
        }
        return false;
    }

    // ── Timeline runner ────────────────────────────────────────────────────────

    private static void runTimeline(ActionEffectTimeline timeline, class_3222 player) {
        MoLangRuntime runtime = MoLangFunctions.INSTANCE.setup(new MoLangRuntime());
        // The provider yields only the player.
        EntityProvider entityProvider = () -> Collections.singletonList(player);
        ActionEffectContext context = new ActionEffectContext(
            timeline,
            new HashSet<>(),
            List.of(entityProvider),
            runtime,
            true,
            false,
            new ArrayList<>(),
            player.method_51469()
        );
        timeline.run(context);
    }
}
