/*
 * Keeps the mod's settings as one shared instance that is read from and written to a
 * pretty-printed JSON file in the Fabric config directory. Until load() runs, get() returns an
 * instance with the field defaults. load() swaps in a new instance parsed from the file. If the
 * file is missing, load() writes the defaults out. If it cannot be read or parsed, load() falls
 * back to the defaults in memory.
 */
package caltaro.synchro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchroConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon-synchro-machine");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-synchro-machine.json");

    /**
     * Starts as defaults so that get() is usable even before load() has run.
     */
    private static SynchroConfig INSTANCE = new SynchroConfig();

    public boolean requireOwnership = false;
    public boolean keepSyncedOnRespawn = false;
    public boolean requireItem = true;
    public boolean useAdjustedMovementSpeed = true;

    // Move system
    public boolean enableTransformMove = true;
    public boolean enableMobTransform = true;
    public boolean enablePlayerSkinTransform = true;
    public boolean enableBlockBreakingMoves = true;
    public boolean enableExplosionMoves = true;
    public float moveDamageMultiplier = 3.0f;

    // XP and wild reaction
    public boolean enableWildPokemonXp = true;
    public boolean enableWildPokemonReaction = true;

    // Incoming damage scaling
    public boolean enableIncomingDamageScaling = true;
    public float incomingDamageScaleMin = 0.25f;
    public float incomingDamageScaleMax = 4.0f;

    // Mega form
    public int megaDurationSeconds = 30;
    public int megaCooldownSeconds = 60;

    /**
     * Each load() replaces the object, so callers that keep the returned reference across a reload
     * go on seeing the old values.
     */
    public static SynchroConfig get() { return INSTANCE; }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds the object through the no-argument constructor, so keys absent from
                // the file keep their field initializer values, such as requireItem staying true.
                INSTANCE = GSON.fromJson(json, SynchroConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) {
                    INSTANCE = new SynchroConfig();
                }
                LOGGER.info("[SynchroMachine] Config loaded. requireOwnership={}, keepSyncedOnRespawn={}, requireItem={}, useAdjustedMovementSpeed={}, enableTransformMove={}, enableMobTransform={}, enablePlayerSkinTransform={}, enableBlockBreakingMoves={}, enableExplosionMoves={}, moveDamageMultiplier={}, megaDurationSeconds={}, megaCooldownSeconds={}, enableWildPokemonXp={}, enableWildPokemonReaction={}, enableIncomingDamageScaling={}, incomingDamageScaleMin={}, incomingDamageScaleMax={}",
                    INSTANCE.requireOwnership, INSTANCE.keepSyncedOnRespawn, INSTANCE.requireItem, INSTANCE.useAdjustedMovementSpeed,
                    INSTANCE.enableTransformMove, INSTANCE.enableMobTransform, INSTANCE.enablePlayerSkinTransform,
                    INSTANCE.enableBlockBreakingMoves, INSTANCE.enableExplosionMoves, INSTANCE.moveDamageMultiplier,
                    INSTANCE.megaDurationSeconds, INSTANCE.megaCooldownSeconds,
                    INSTANCE.enableWildPokemonXp, INSTANCE.enableWildPokemonReaction,
                    INSTANCE.enableIncomingDamageScaling, INSTANCE.incomingDamageScaleMin, INSTANCE.incomingDamageScaleMax);
            } catch (IOException | JsonParseException e) {
                // The user's file is left untouched here, so fixing the bad JSON and reloading
                // recovers the settings.
                LOGGER.error("[SynchroMachine] Failed to read config, using defaults.", e);
                INSTANCE = new SynchroConfig();
            }
        } else {
            // INSTANCE must be set before save(), since save() serializes whatever INSTANCE
            // currently holds.
            INSTANCE = new SynchroConfig();
            save();
            LOGGER.info("[SynchroMachine] Config created with defaults.");
        }
    }

    public static void save() {
        try {
            // Creates the config directory if it is absent, and does nothing if it already exists.
            Files.createDirectories(CONFIG_PATH.getParent());
            // Overwrites any existing file. A write failure is only logged, and the in-memory
            // values stay in effect.
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("[SynchroMachine] Failed to save config.", e);
        }
    }
}
