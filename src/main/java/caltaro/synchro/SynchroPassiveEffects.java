package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroEvolutionStatePayload;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;

/**
 * Applies passive effects while a player is morphed, roughly every second
 * (every 20 server ticks).
 *
 * All Cobblemon data is read from the player's MORPH_DATA attachment —
 * no Pokémon objects are stored anywhere between ticks.
 *
 * Movement speed modifiers are derived from the Pokémon's Speed stat:
 *   speedMult = (speedStat / SPEED_STAT_BASELINE) ^ SPEED_STAT_EXPONENT
 *   finalRatio = (speciesSpeed / defaultSpeed) * speedMult
 *
 * These produce SMALL adjustments around vanilla speed, not double/triple speed.
 *   Speed 100: ~1.15x
 *   Speed 85:  ~1.06x
 * Adjust SPEED_STAT_BASELINE or the exponent to tune the feel.
 */
public class SynchroPassiveEffects {

    private static final int TICK_INTERVAL = 20; // once per second
    private static int ticker = 0;

    private static final Map<UUID, String> lastEvoState = new HashMap<>();

    private static final float SATURATION_THRESHOLD = 6.0f;
    private static final int PP_RESTORE_INTERVAL = 600;
    private static int ppTicker = 0;
    
    // Friendship growth
    private static final int FRIENDSHIP_INTERVAL = 1200;
    private static int friendshipTicker = 0;
    
    private static final int AMBIENT_INTERVAL = 1200;
    private static int ambientTicker = 0;

    public static void gainFriendship(class_3222 player, int amount) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        // Friendship is not raised once it reaches 255.
        if (pokemon == null || pokemon.getFriendship() >= 255) return;

        int actualAmount = amount;
        // Soothe bell bonus
        String heldItemId = SynchroHeldItemEffects.getHeldItemId(player);
        if ("cobblemon:soothe_bell".equals(heldItemId)) {
            actualAmount *= 2;
        }

        // Evolutions are read before and after the increment so that only newly unlocked ones are
        // announced.
        var evsBefore = SynchroEvolutionChecker.getAvailableEvolutions(player, pokemon);
        pokemon.incrementFriendship(actualAmount, false);
        var evsAfter = SynchroEvolutionChecker.getAvailableEvolutions(player, pokemon);

        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroMoveHandler.keepTransformKeys(morphData, updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            // A missing "active" key gives -1, which leaves the slots untouched. The team is still
            // re-attached.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);

        // Only a larger count triggers the message. Swapping one evolution for another with the
        // same count is not announced here.
        if (evsAfter.size() > evsBefore.size()) {
            String newEvolutionNames = evsAfter.stream()
                .filter(e -> !evsBefore.contains(e))
                .map(e -> e.resultName())
                .reduce((a, b) -> a + " / " + b)
                .orElse("?");
            player.method_7353(class_2561.method_43470(
                "✦ " + pokemon.getSpecies().getName() + " can now evolve into " + newEvolutionNames + "! Open your Synchro Menu.")
                .method_27692(class_124.field_1065), true);
            if (team != null) SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
        }
    }

    /**
     * A one-element array holds the countdown because record fields are final. The array lets the
     * tick loop lower the count in place without rebuilding the task.
     */
    private record PendingTask(int[] ticksLeft, Runnable action) {}
    private static final Deque<PendingTask> pendingTasks = new ArrayDeque<>();

    private static void scheduleTicks(int ticks, Runnable action) {
        pendingTasks.add(new PendingTask(new int[]{ticks}, action));
    }

    // Reference speed used for scaling.
    // Lowering this makes all Pokémon feel a bit faster; raising it compresses the range.
    private static final float SPEED_STAT_BASELINE  = 75f;
    // Exponent for the speed→multiplier curve.
    // 1.0 = linear proportion (Speed 100 = 1.33x, too fast)
    // 0.5 = square-root scaling (Speed 100 = 1.15x, Speed 85 = 1.06x) ← current
    // 0.35 = more compressed (Speed 100 = 1.11x)
    private static final float SPEED_STAT_EXPONENT  = 0.5f;

    private static final class_2960 WALK_SPEED_ID  =
        class_2960.method_60655("cobblemon-synchro-machine", "synchro_walk_speed");
    private static final class_2960 SWIM_SPEED_ID  =
        class_2960.method_60655("cobblemon-synchro-machine", "synchro_swim_speed");
    // Players keep their flight speed in their abilities, not in an attribute; this is its default.
    private static final float PLAYER_FLY_SPEED = 0.05f;
    private static final class_2960 MAX_HP_ID      =
        class_2960.method_60655("cobblemon-synchro-machine", "synchro_max_hp");
    private static final class_2960 ARMOR_ID       =
        class_2960.method_60655("cobblemon-synchro-machine", "synchro_armor");
    private static final class_2960 ARMOR_TOUGH_ID =
        class_2960.method_60655("cobblemon-synchro-machine", "synchro_armor_toughness");

    // Scale factors for HP and defences
    private static final float HP_DIVISOR         = 10.0f;  // HP stat needed per +1 max health (max +80)
    private static final float DEF_DIVISOR        = 10.0f;  // DEF stat needed per +1 armor (max +20)
    private static final float SPDEF_TO_TOUGHNESS = 20.0f;  // SP.DEF stat needed per +1 armor toughness (max +8)

    private static final float DEFAULT_WALK_SPEED = 0.35f;
    private static final float DEFAULT_SWIM_SPEED = 0.30f;
    private static final float DEFAULT_FLY_SPEED  = 0.30f;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SynchroPassiveEffects::tick);

        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> {
                    // Dropping the entry means a returning player's evolution list is compared
                    // against "" again.
                    lastEvoState.remove(handler.method_32311().method_5667());
                });

        ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> {
                    var joiner = handler.method_32311();

                    // Schedule all networking 40 ticks later so the client has finished
                    // loading. Skip it if the joiner has left in the meantime.
                    scheduleTicks(40, () -> {
                        // The joiner is looked up again by UUID. If they disconnected during the
                        // 40-tick wait, nothing is sent.
                        if (server.method_3760().method_14602(joiner.method_5667()) == null) return;

                        // This loop also covers the joiner, so the joiner receives their own morph
                        // data here.
                        for (var existing : server.method_3760().method_14571()) {
                            class_2487 data = existing.getAttached(SynchroAttachments.MORPH_DATA);
                            if (data != null && !data.method_33133()) {
                                SynchroPackets.sendMorphDataTo(joiner, existing, data);
                            }
                        }

                        class_2487 joinerData = joiner.getAttached(SynchroAttachments.MORPH_DATA);
                        if (joinerData != null && !joinerData.method_33133()) {
                            for (var recipient : server.method_3760().method_14571()) {
                                // The joiner is skipped because the loop above already sent them
                                // their own data. Without this check they would get it twice.
                                if (!recipient.equals(joiner)) {
                                    SynchroPackets.sendMorphDataTo(recipient, joiner, joinerData);
                                }
                            }
                        }
                    });
                }
        );
    }

    /**
     * Restores PP of the morphed Pokémon.
     *
     * If {@code full} is true, every move is set to its max PP. If false,
     * 1 PP is restored to the first move that is not at max PP.
     */
    public static void restoreAllPP(class_3222 player, boolean full) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        var moves = pokemon.getMoveSet().getMoves();
        boolean changed = false;
        if (full) {
            for (Move move : moves) {
                if (move == null) continue;
                if (move.getCurrentPp() < move.getMaxPp()) {
                    move.setCurrentPp(move.getMaxPp());
                    changed = true;
                }
            }
        } else {
            // A partial restore adds 1 PP to the first non-null move below its max and then stops.
            for (Move move : moves) {
                if (move == null) continue;
                if (move.getCurrentPp() >= move.getMaxPp()) continue;
                move.setCurrentPp(move.getCurrentPp() + 1);
                changed = true;
                break; // only one move per call
            }
        }
        // Nothing is saved or broadcast when no PP changed.
        if (changed) {
            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
            SynchroMoveHandler.keepTransformKeys(morphData, updated);
            player.setAttached(SynchroAttachments.MORPH_DATA, updated);
            SynchroPackets.broadcastMorphData(player, updated);
        }
    }

    private static void tick(MinecraftServer server) {
        // Run any delayed scheduled tasks (e.g. post-login networking sync)
        pendingTasks.removeIf(task -> {
            // The count is lowered before it is tested. A task scheduled with 40 runs on the 40th
            // server tick after scheduling, and one scheduled with 0 or less runs on the next
            // tick.
            task.ticksLeft()[0]--;
            if (task.ticksLeft()[0] <= 0) { task.action().run(); return true; }
            return false;
        });

        // Weather zone runs every tick for responsive field application
        List<class_3222> allPlayers = server.method_3760().method_14571();
        if (!allPlayers.isEmpty()) {
            // Only the first listed player's world is passed, and only when at least one player is
            // online.
            class_3218 anyWorld =
                    (class_3218) allPlayers.get(0).method_37908();
            SynchroWeatherZone.tickAll(anyWorld, allPlayers);
        }

        // Each counter is independent. PP runs every 600 ticks (30 s at 20 ticks per second),
        // while friendship and ambient sounds run every 1200 ticks.
        ppTicker++;
        if (ppTicker >= PP_RESTORE_INTERVAL) {
            ppTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                // Only a null attachment is skipped here. restoreAllPP itself returns on empty
                // data.
                if (player.getAttached(SynchroAttachments.MORPH_DATA) == null) continue;
                // Regeneration needs saturation of at least SATURATION_THRESHOLD.
                if (player.method_7344().method_7589() >= SATURATION_THRESHOLD) {
                    restoreAllPP(player, false); // auto-regen = 1 PP per interval
                }
            }
        }

        // Friendship growth (every interval while morphed)
        friendshipTicker++;
        if (friendshipTicker >= FRIENDSHIP_INTERVAL) {
            friendshipTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_2487 md = player.getAttached(SynchroAttachments.MORPH_DATA);
                if (md == null || md.method_33133()) continue;
                gainFriendship(player, 1);
            }
        }

        // Ambient sounds
        ambientTicker++;
        if (ambientTicker >= AMBIENT_INTERVAL) {
            ambientTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_2487 md = player.getAttached(SynchroAttachments.MORPH_DATA);
                if (md == null || md.method_33133()) continue;
                Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), md);
                if (pokemon == null) continue;
                // The species' showdown id builds the sound id. The sound plays only when the
                // registry lookup gives a non-null result.
                String speciesId = pokemon.getSpecies().showdownId();
                var sound = class_7923.field_41172.method_10223(class_2960.method_60655("cobblemon", "pokemon." + speciesId + ".ambient"));
                if (sound != null) {
                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), sound, class_3419.field_15254, 1.0f, 1.0f);
                }
            }
        }

        // Everything above this line runs on every tick. Everything below runs once per
        // TICK_INTERVAL, and all players are processed on the same tick.
        ticker++;
        if (ticker < TICK_INTERVAL) return;
        ticker = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
            // This cleanup runs every second for every unmorphed player. Each step only removes
            // what is present, so repeating it has no further effect.
            if (morphData == null || morphData.method_33133()) {
                lastEvoState.remove(player.method_5667());
                clearSpeedModifiers(player);
                clearHpAndArmorModifiers(player);
                SynchroAbilityEffects.clearAllAbilityModifiers(player);
                // Clear any active zones this player was responsible for.
                SynchroWeatherZone.clear(player);
                // The same two player checks as the morphed branch guard this reset. Both flags
                // are cleared together.
                if (player.method_31549().field_7478 && !player.method_7337() && !player.method_7325()) {
                    player.method_31549().field_7478 = false;
                    player.method_31549().field_7479 = false;
                    player.method_7355();
                }
                continue;
            }

            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
            if (pokemon == null) continue;

            MoveBehaviour behaviour   = pokemon.getSpecies().getBehaviour().getMoving();
            boolean       shouldFly   = behaviour.getFly().getCanFly();

            // The flags change only on a transition, so method_7355 is not called every second
            // while the state holds.
            if (shouldFly && !player.method_31549().field_7478
                    && !player.method_7337() && !player.method_7325()) {
                player.method_31549().field_7478 = true;
                player.method_7355();
            } else if (!shouldFly && player.method_31549().field_7478
                    && !player.method_7337() && !player.method_7325()) {
                player.method_31549().field_7478 = false;
                player.method_31549().field_7479 = false;
                player.method_7355();
            }

            applyHpAndArmor(player, pokemon);

            // Apply ability-specific passive effects
            SynchroAbilityEffects.applyPassive(player, pokemon);

            // Apply species-specific passive boosts
            SynchroSpeciesEffects.applyPassive(player, pokemon);

            // Water breathing for species that can breathe underwater
            if (behaviour.getSwim().getCanBreatheUnderwater()) {
                // The effect lasts 60 ticks but is reapplied every 20, so it never lapses while
                // morphed. It wears off within 3 seconds after the morph ends or the species
                // cannot breathe underwater.
                player.method_6092(new class_1293(
                    class_1294.field_5923,
                    60, 0, false, false, false));
            }

            applyMovementSpeeds(player, pokemon);
            SynchroHeldItemEffects.applyPassiveTick(player, pokemon);

            List<SynchroEvolutionChecker.EvolutionOption> evos =
                    SynchroEvolutionChecker.getAvailableEvolutions(player, pokemon);

            // The ids are sorted so that the same set of evolutions always yields the same key,
            // whatever order getAvailableEvolutions returns them in. The payload is sent only when
            // the key changes.
            List<String> sortedIds = new ArrayList<>(evos.size());
            for (SynchroEvolutionChecker.EvolutionOption e : evos) sortedIds.add(e.id());
            Collections.sort(sortedIds);
            String stateKey = String.join(",", sortedIds);
            // An absent entry counts as "", the same key as an empty evolution list. So an empty
            // list is sent only after a non-empty one. The entry is dropped on disconnect and when
            // the morph ends, so the next non-empty list is always sent.
            String prev = lastEvoState.getOrDefault(player.method_5667(), "");
            if (!stateKey.equals(prev)) {
                lastEvoState.put(player.method_5667(), stateKey);
                class_2499 evoList = new class_2499();
                for (SynchroEvolutionChecker.EvolutionOption opt : evos) {
                    class_2487 entry = new class_2487();
                    entry.method_10582("id",         opt.id());
                    entry.method_10582("resultName", opt.resultName());
                    entry.method_10556("needsItem", opt.needsItem());
                    entry.method_10582("itemName",   opt.itemName());
                    evoList.add(entry);
                }
                ServerPlayNetworking.send(
                        player, new SynchroEvolutionStatePayload(evoList));
            }
        }
    }

    public static void applyMovementSpeeds(class_3222 player, Pokemon pokemon) {
        if (!SynchroConfig.get().useAdjustedMovementSpeed) {
            // Reset to vanilla if config disabled
            clearSpeedModifiers(player);
            return;
        }

        MoveBehaviour moving = pokemon.getSpecies().getBehaviour().getMoving();

        // ── Speed stat → multiplier ───────────────────────────────────────────
        // Pokémon with high Speed get a small bonus; low-speed get a small penalty.
        // Scaled by SPEED_STAT_EXPONENT to keep the effect subtle.
        float speedStat  = pokemon.getStat(Stats.SPEED);
        // Worked numbers with a baseline of 75 and an exponent of 0.5: Speed 100 gives sqrt(1.333)
        // ≈ 1.155, Speed 85 gives ≈ 1.065, and Speed 50 gives ≈ 0.816. A Speed of 0 gives 0, so
        // the ratio is 0.
        float statRatio  = (float) Math.pow(speedStat / SPEED_STAT_BASELINE, SPEED_STAT_EXPONENT);

        // Apply the held-item speed multiplier.
        statRatio *= SynchroHeldItemEffects.getSpeedMultiplier(player);

        // ── Walk ──────────────────────────────────────────────────────────────
        float baseWalk    = safeReadFloat(moving.getWalk().getWalkSpeed(), DEFAULT_WALK_SPEED);
        // A species whose walk speed equals DEFAULT_WALK_SPEED contributes a factor of 1. With
        // Speed 100 that gives walkRatio ≈ 1.155 and a modifier of ≈ +0.155. A ratio of exactly
        // 1.0 yields a modifier of 0.
        float walkRatio   = (baseWalk / DEFAULT_WALK_SPEED) * statRatio;
        // Subtract 1.0 because the attribute modifier is additive on the "base" value.
        setModifier(player, class_5134.field_23719,
                WALK_SPEED_ID, walkRatio - 1.0, class_1322.class_1323.field_6330);

        // ── Swim ──────────────────────────────────────────────────────────────
        if (moving.getSwim().getCanSwimInWater()) {
            float baseSwim  = safeReadFloat(moving.getSwim().getSwimSpeed(), DEFAULT_SWIM_SPEED);
            float swimRatio = (baseSwim / DEFAULT_SWIM_SPEED) * statRatio;
            setModifier(player, class_5134.field_51578,
                    SWIM_SPEED_ID, swimRatio - 1.0, class_1322.class_1323.field_6330);
        } else {
            removeModifier(player, class_5134.field_51578, SWIM_SPEED_ID);
        }

        // ── Fly ───────────────────────────────────────────────────────────────
        if (moving.getFly().getCanFly()) {
            float baseFly  = safeReadFloat(moving.getFly().getFlySpeedHorizontal(), DEFAULT_FLY_SPEED);
            float flyRatio = (baseFly / DEFAULT_FLY_SPEED) * statRatio;
            setFlySpeed(player, PLAYER_FLY_SPEED * flyRatio);
        } else {
            setFlySpeed(player, PLAYER_FLY_SPEED);
        }
    }

    private static void setFlySpeed(class_3222 player, float speed) {
        if (player.method_31549().method_7252() == speed) return;
        player.method_31549().method_7248(speed);
        player.method_7355();
    }

    /**
     * Safely reads a float from a speed value, which may be a number or an
     * object exposing an {@code invoke()} accessor. Falls back to
     * {@code fallback} otherwise.
     */
    private static float safeReadFloat(Object speedValue, float fallback) {
        // A null speedValue matches neither check. The getClass call below then throws, the
        // exception is caught, and fallback is returned. A value with no invoke() method, or one
        // that returns a non-Number, also ends at fallback.
        if (speedValue instanceof Float f)    return f;
        if (speedValue instanceof Number n)   return n.floatValue();
        // It might be a wrapped type — try an invoke() accessor.
        try {
            Method m = speedValue.getClass().getMethod("invoke");
            Object result = m.invoke(speedValue);
            if (result instanceof Number num) return num.floatValue();
        } catch (Exception ignored) {}
        return fallback;
    }

    public static void clearSpeedModifiers(class_3222 player) {
        removeModifier(player, class_5134.field_23719, WALK_SPEED_ID);
        removeModifier(player, class_5134.field_51578, SWIM_SPEED_ID);
        setFlySpeed(player, PLAYER_FLY_SPEED);
    }

    static void setModifier(
            class_3222 player,
            class_6880<class_1320> attribute,
            class_2960 id, double value,
            class_1322.class_1323 operation) {
        var inst = player.method_5996(attribute);
        if (inst == null) return;
        // Any modifier already under this id is removed before the new one is added. Each id
        // therefore holds a single value, replaced on every call.
        if (inst.method_6199(id) != null) inst.method_6200(id);
        inst.method_26837(new class_1322(id, value, operation));
    }

    public static void applyHpAndArmor(class_3222 player, Pokemon pokemon) {
        // ── Max HP boost: HP stat / 10 applied as ADD_VALUE, capped at +80
        int hpStat = Math.max(1, pokemon.getStat(Stats.HP));
        double hpBonus = Math.min(80.0f, hpStat / HP_DIVISOR);
        hpBonus = Math.max(0.0, hpBonus);  // never apply a negative bonus

        class_1324 maxHealth =
                player.method_5996(class_5134.field_23716);
        if (maxHealth != null) {
            double currentMod = maxHealth.method_6199(MAX_HP_ID) != null ? maxHealth.method_6199(MAX_HP_ID).comp_2449() : 0.0;
            // The modifier and health are rewritten only when the bonus moves by more than 0.01.
            // This keeps the once-per-second pass from touching health when nothing changed.
            if (Math.abs(currentMod - hpBonus) > 0.01) {
                if (maxHealth.method_6199(MAX_HP_ID) != null) maxHealth.method_6200(MAX_HP_ID);
                maxHealth.method_26837(new class_1322(
                        MAX_HP_ID, hpBonus, class_1322.class_1323.field_6328));

                // A higher bonus adds the difference to current health;
                // a lower one only clamps current health to the new max.
                float newMax = player.method_6063();
                // Example: a bonus rising from 20 to 25 adds 5 to current health, capped at the
                // new max. A bonus falling from 25 to 15 leaves health unchanged unless it is
                // above the new max.
                if (hpBonus > currentMod) {
                    player.method_6033(Math.min(newMax, player.method_6032() + (float)(hpBonus - currentMod)));
                } else {
                    player.method_6033(Math.min(player.method_6032(), newMax));
                }
            }
        }

        // ── DEF (Defence stat) → Armor attribute (0–20 cap), scaled by the held-item multiplier.
        int def = Math.max(0, pokemon.getStat(Stats.DEFENCE));
        // Example: DEF 150 gives 15.0 before the held-item multiplier, and the product is capped
        // at 20. SP.DEF 100 gives 5.0 toward the toughness cap of 8.
        double armorVal = Math.min(20.0,
                (def / DEF_DIVISOR) * SynchroHeldItemEffects.getDefMultiplier(player, pokemon));
        setModifier(player, class_5134.field_23724, ARMOR_ID, armorVal,
                class_1322.class_1323.field_6328);

        // ── SP.DEF → Armor Toughness (0–8 cap), scaled by the held-item multiplier.
        int spDef = Math.max(0, pokemon.getStat(Stats.SPECIAL_DEFENCE));
        double toughVal = Math.min(8.0,
                (spDef / SPDEF_TO_TOUGHNESS) * SynchroHeldItemEffects.getSpDefMultiplier(player, pokemon));
        setModifier(player, class_5134.field_23725, ARMOR_TOUGH_ID, toughVal,
                class_1322.class_1323.field_6328);
    }

    public static void clearHpAndArmorModifiers(class_3222 player) {
        class_1324 maxHealth =
                player.method_5996(class_5134.field_23716);
        if (maxHealth != null && maxHealth.method_6199(MAX_HP_ID) != null) maxHealth.method_6200(MAX_HP_ID);
        removeModifier(player, class_5134.field_23724, ARMOR_ID);
        removeModifier(player, class_5134.field_23725, ARMOR_TOUGH_ID);
        // Health is clamped after the HP bonus is removed so it does not stay above the lowered
        // max.
        if (player.method_6032() > player.method_6063()) player.method_6033(player.method_6063());
    }

    /**
     * Heals the player by {@code fraction} of their max HP (0.0–1.0).
     * Clamped to max health — never over-heals.
     */
    public static void healPlayer(class_3222 player, float fraction) {
        float healAmount = player.method_6063() * fraction;
        // Only the upper bound is clamped. A negative fraction lowers health.
        float newHealth  = Math.min(player.method_6063(), player.method_6032() + healAmount);
        player.method_6033(newHealth);
    }

    static void removeModifier(
            class_3222 player,
            class_6880<class_1320> attribute,
            class_2960 id) {
        var inst = player.method_5996(attribute);
        if (inst != null && inst.method_6199(id) != null) inst.method_6200(id);
    }
}
