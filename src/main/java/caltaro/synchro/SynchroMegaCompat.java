package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.yajatkaul.mega_showdown.api.codec.Effect;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;

/**
 * Adds Mega Showdown support to CobblemonSynchroMachine.
 *
 * <p>When Mega Showdown is present, right-clicking a Mega Stone while morphed toggles the
 * Mega form of the morph: the Mega Evolution effect applies the stone's aspects and
 * properties, and a PersistentData flag marks the form as Mega.
 *
 * <p>Mega forms are tracked in-memory with a configurable duration after which the form
 * automatically reverts. A cooldown prevents re-entering a Mega form immediately. Both are
 * configurable via {@code megaDurationSeconds} / {@code megaCooldownSeconds};
 * set either to 0 to disable.
 */
public class SynchroMegaCompat {

    /** PersistentData key used to mark a Pokémon as in Mega form. */
    private static final String IS_MEGA_TAG   = "is_mega";
    /** The Mega Showdown effect id for Mega Evolution. */
    private static final String MEGA_EFFECT_ID = "mega_showdown:mega_evolution";
    /** The aspect string that signals "revert from Mega form" to Mega Showdown. */
    private static final String REVERT_ASPECT  = "mega_evolution=none";

    private static boolean loaded = false;

    // ── Expiry / cooldown timer state ─────────────────────────────────────────

    private static MinecraftServer server = null;

    /** Active Mega duration: player UUID → absolute server tick at which the form expires. */
    private static final Map<UUID, Long> megaExpiryTick   = new HashMap<>();
    /** Post-revert cooldown: player UUID → absolute server tick at which re-entry is allowed. */
    private static final Map<UUID, Long> megaCooldownTick = new HashMap<>();

    /** Registers Mega Evolution handling if Mega Showdown is present on the classpath. */
    public static void register() {
        try {
            // The probe only decides whether loaded is set and whether events are registered.
            Class.forName("com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick");
            loaded = true;
            registerEvents();
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Mega Showdown detected — Mega Stone right-click, duration timer, and cooldown enabled.");
        } catch (ClassNotFoundException ignored) {
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Mega Showdown not found — compat skipped.");
        }
    }

    /** Returns true if Mega Showdown was detected on the classpath. */
    public static boolean isMegaShowdownLoaded() {
        return loaded;
    }

    // ── Event registration ────────────────────────────────────────────────────

    private static void registerEvents() {
        ServerLifecycleEvents.SERVER_STARTED.register(s -> server = s);
        // Stored values are absolute ticks, so entries left over from a stopped server would be
        // meaningless on the next one in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            server = null;
            megaExpiryTick.clear();
            megaCooldownTick.clear();
        });

        // Clean up timer entries when a player disconnects
        ServerPlayConnectionEvents.DISCONNECT.register((handler, srv) -> {
            UUID uuid = handler.field_14140.method_5667();
            megaExpiryTick.remove(uuid);
            megaCooldownTick.remove(uuid);
        });

        // Auto-revert Mega forms whose duration has expired (checked every tick)
        ServerTickEvents.END_SERVER_TICK.register(srv -> {
            // With the duration at 0, startExpiry adds no entries. Entries already stored stay put
            // until the duration is positive again.
            if (SynchroConfig.get().megaDurationSeconds <= 0) return;
            long currentTick = srv.method_30002().method_8510();
            List<UUID> expired = null;
            // Expired UUIDs are collected first and removed afterwards, because removing entries
            // from a HashMap while iterating its entrySet throws ConcurrentModificationException.
            for (Map.Entry<UUID, Long> entry : megaExpiryTick.entrySet()) {
                if (currentTick >= entry.getValue()) {
                    if (expired == null) expired = new ArrayList<>();
                    expired.add(entry.getKey());
                }
            }
            if (expired == null) return;
            for (UUID uuid : expired) {
                megaExpiryTick.remove(uuid);
                // If the player is offline, the entry is still dropped: no revert runs and no
                // cooldown starts.
                class_3222 player = srv.method_3760().method_14602(uuid);
                if (player != null) autoRevertMega(player, srv);
            }
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 held = player.method_5998(hand);
            // Returning pass leaves the click to other handlers. The toggle only runs on the
            // server and only for the main hand.
            if (world.method_8608()) return class_1271.method_22430(held);
            if (hand != class_1268.field_5808) return class_1271.method_22430(held);
            if (!(held.method_7909() instanceof MegaStone)) return class_1271.method_22430(held);

            class_3222 sp = (class_3222) player;
            class_2487 morphData = sp.getAttached(SynchroAttachments.MORPH_DATA);
            if (morphData == null || morphData.method_33133()) return class_1271.method_22430(held);

            String feedback = tryMegaToggle(sp, held, morphData);
            sp.method_7353(class_2561.method_43470(feedback), true);
            // A non-pass result stops further processing of this click in the Fabric callback
            // chain.
            return class_1271.method_22427(held);
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            class_1799 held = player.method_5998(hand);
            if (!(held.method_7909() instanceof MegaStone)) return class_1269.field_5811;

            class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
            if (morphData == null || morphData.method_33133()) return class_1269.field_5811;
            // The client claims the click too, so it sends the entity use to the server and does
            // not go on to use the stone as an item, which would toggle a second time.
            if (world.method_8608()) return class_1269.field_5812;
            class_3222 sp = (class_3222) player;

            String feedback = tryMegaToggle(sp, held, morphData);
            sp.method_7353(class_2561.method_43470(feedback), true);
            // This gives the same behavior when the Mega Stone is used on an entity.
            return class_1269.field_5812;
        });
    }

    // ── Core logic ────────────────────────────────────────────────────────────

    private static String tryMegaToggle(class_3222 player, class_1799 stone, class_2487 morphData) {
        // Each toggle works on a fresh Pokemon loaded from the NBT. Changes persist only through
        // saveAndBroadcast.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
        if (pokemon == null) return "Could not read morph data.";

        String speciesName = pokemon.getSpecies().getName();
        // Before SERVER_STARTED sets the server, this falls back to the player's world time. The
        // tick handler always reads the overworld time.
        long currentTick = server != null
                ? server.method_30002().method_8510()
                : player.method_37908().method_8510();

        // ── Already mega → revert ─────────────────────────────────────────────
        if (pokemon.getPersistentData().method_10545(IS_MEGA_TAG)) {
            revertMegaForm(pokemon);
            // Removing the timer keeps the tick handler from later auto-reverting a form that is
            // already reverted.
            megaExpiryTick.remove(player.method_5667());           // cancel active timer
            startCooldown(player.method_5667(), currentTick);      // begin cooldown
            saveAndBroadcast(player, pokemon, morphData);
            return "Reverted " + speciesName + " from Mega Evolution.";
        }

        // ── Cooldown check ────────────────────────────────────────────────────
        Long cooldownExpiry = megaCooldownTick.get(player.method_5667());
        if (cooldownExpiry != null) {
            if (currentTick < cooldownExpiry) {
                // Rounds any partial second up, so the message never shows 0s while the cooldown
                // is still active. For example, 21 ticks left gives (21 + 19) / 20 = 2s, 20 ticks
                // gives 1s, and 1 tick gives 1s.
                long remaining = (cooldownExpiry - currentTick + 19) / 20; // round up to seconds
                return "Mega cooldown: " + remaining + "s remaining.";
            }
            // An elapsed cooldown is only removed lazily here, on disconnect, or on server stop.
            megaCooldownTick.remove(player.method_5667()); // cooldown has elapsed
        }

        // ── Look up Mega Stone via RegistryLocator ────────────────────────────
        MegaGimmick gimmick = RegistryLocator.getComponent(MegaGimmick.class, stone);
        if (gimmick == null) {
            return "That item is not a recognized Mega Stone!";
        }

        // ── Check species compatibility ───────────────────────────────────────
        if (!gimmick.pokemons().contains(speciesName)) {
            return "That Mega Stone doesn't work for " + speciesName + "!";
        }

        // ── Apply aspects + NBT flag ──────────────────────────────────────────
        List<String> aspects = gimmick.aspect_conditions().aspectApply().aspects();
        Optional<String> pokemonProps = gimmick.aspect_conditions().aspectApply().pokemonProperties();

        Effect effect = Effect.getEffect(MEGA_EFFECT_ID);
        // Returning here comes before the flag is set and before anything is saved, so the morph
        // stays unchanged.
        if (effect == null) {
            return "Mega Evolution effect not found — is Mega Showdown loaded correctly?";
        }
        effect.applyEffects(pokemon, aspects, pokemonProps, null);
        // This flag, not the aspects, is what both the toggle and the auto-revert check.
        pokemon.getPersistentData().method_10556(IS_MEGA_TAG, true);

        startExpiry(player.method_5667(), currentTick); // begin active duration
        saveAndBroadcast(player, pokemon, morphData);

        return speciesName + " Mega Evolved!";
    }

    /**
     * Reverts the Mega form: removes the PersistentData tag and passes the
     * "mega_evolution=none" aspect to the Effect system.
     */
    private static void revertMegaForm(Pokemon pokemon) {
        // The flag is cleared even when the effect lookup fails.
        pokemon.getPersistentData().method_10551(IS_MEGA_TAG);
        Effect effect = Effect.getEffect(MEGA_EFFECT_ID);
        if (effect != null) {
            effect.revertEffects(pokemon, List.of(REVERT_ASPECT), Optional.empty(), null);
        }
    }

    // ── Timer helpers ─────────────────────────────────────────────────────────

    private static void startExpiry(UUID uuid, long currentTick) {
        int durationSeconds = SynchroConfig.get().megaDurationSeconds;
        // The cast to long keeps large second values from overflowing int. For example, 30s gives
        // 30 * 20 = 600 ticks after currentTick.
        if (durationSeconds > 0) megaExpiryTick.put(uuid, currentTick + (long) durationSeconds * 20);
    }

    private static void startCooldown(UUID uuid, long currentTick) {
        int cooldownSeconds = SynchroConfig.get().megaCooldownSeconds;
        // With a cooldown of 0, no entry is stored, so re-entry is allowed at once.
        if (cooldownSeconds > 0) megaCooldownTick.put(uuid, currentTick + (long) cooldownSeconds * 20);
    }

    /** Reverts Mega form when its duration expires; does not allow immediate re-entry. */
    private static void autoRevertMega(class_3222 player, MinecraftServer srv) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        // The expiry entry was already removed by the caller, so this return leaves no timer and
        // starts no cooldown.
        if (!pokemon.getPersistentData().method_10545(IS_MEGA_TAG)) return; // already reverted

        String speciesName = pokemon.getSpecies().getName();
        revertMegaForm(pokemon);
        startCooldown(player.method_5667(), srv.method_30002().method_8510());
        saveAndBroadcast(player, pokemon, morphData);
        player.method_7353(class_2561.method_43470(speciesName + " reverted from its Mega form."), true);
    }

    // ── Shared save + broadcast helper ───────────────────────────────────────

    private static void saveAndBroadcast(class_3222 player, Pokemon pokemon, class_2487 originalMorphData) {
        // The compound is rebuilt from scratch, so any key that saveToNBT does not write is lost
        // unless it is copied below.
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());

        // Preserve our own tracking keys
        SynchroMoveHandler.keepTransformKeys(originalMorphData, updated);
        player.setAttached(SynchroAttachments.MORPH_DATA, updated);

        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        if (team != null) {
            // With no "active" key the slot stays -1 and no team slot is updated, but the team is
            // still re-attached.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);
    }
}
