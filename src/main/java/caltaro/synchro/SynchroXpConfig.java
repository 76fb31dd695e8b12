/*
 * Holds two experience settings in static fields, starting at 1.0 and 10, which load fills from
 * synchro-xp.json in the Fabric config directory. load always writes the file back afterwards, so
 * a missing file is created and missing keys are filled in.
 */
package caltaro.synchro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SynchroXpConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "synchro-xp.json";

    /** Multiplies the calculated battle EXP reward. Default 1.0. */
    private static double battleExpMultiplier = 1.0;

    /** Conversion rate between Minecraft XP and Pokémon EXP. Default 10. */
    private static int mcXpToPokemonExp = 10;

    public static double getBattleExpMultiplier() { return battleExpMultiplier; }
    public static int    getMcXpToPokemonExp()     { return mcXpToPokemonExp; }

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        // Each key is optional, and an absent key keeps its current value.
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path);
                JsonObject obj = GSON.fromJson(json, JsonObject.class);
                if (obj.has("battleExpMultiplier")) {
                    battleExpMultiplier = obj.get("battleExpMultiplier").getAsDouble();
                }
                if (obj.has("mcXpToPokemonExp")) {
                    mcXpToPokemonExp = obj.get("mcXpToPokemonExp").getAsInt();
                }
            } catch (IOException | RuntimeException e) {
                // The catch also covers an empty file, where fromJson returns null and obj.has
                // throws. A key read before the failure keeps its new value.
                System.err.println("[SynchroMachine] Failed to load " + FILE_NAME + ": " + e.getMessage());
            }
        }
        // The save runs even after a failed read, rewriting the file with the values in memory.
        save(path);
    }

    private static void save(Path path) {
        try {
            JsonObject obj = new JsonObject();
            obj.addProperty("battleExpMultiplier", battleExpMultiplier);
            obj.addProperty("mcXpToPokemonExp", mcXpToPokemonExp);
            Files.writeString(path, GSON.toJson(obj));
        } catch (IOException e) {
            System.err.println("[SynchroMachine] Failed to save " + FILE_NAME + ": " + e.getMessage());
        }
    }
}
