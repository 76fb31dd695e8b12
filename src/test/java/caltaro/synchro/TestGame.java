package caltaro.synchro;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Game;
import host.GameConsole;
import host.Trace;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * The game as it starts for real (the loader's mods, mixins applied by the agent, payloads through
 * their codecs), booted once per test JVM with its config in a temporary folder. Tests drive it
 * through the console's verbs and read what the player would see.
 */
public final class TestGame {
    private static GameConsole console;
    private static final List<String> out = new ArrayList<>();

    private TestGame() {}

    public static synchronized GameConsole console() {
        if (console == null) {
            try {
                Path config = Files.createTempDirectory("synchro-config");
                System.setProperty("fabric.configDir", config.toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Trace.sink = out::add;
            console = new GameConsole(Game.boot());
        }
        return console;
    }

    public static Game game() {
        return console().game;
    }

    public static class_3222 player() {
        return game().player;
    }

    public static MinecraftServer server() {
        return game().server;
    }

    /** Runs console lines and returns the trace lines they printed. */
    public static List<String> run(String... lines) {
        console();
        out.clear();
        for (String line : lines) console.run(line);
        return new ArrayList<>(out);
    }

    /** Runs console lines and returns their trace as one text. */
    public static String text(String... lines) {
        return String.join("\n", run(lines));
    }

    /** The local player's morph compound, or null. */
    public static class_2487 morph() {
        return player().getAttached(SynchroAttachments.MORPH_DATA);
    }

    /**
     * A fresh start for a test: default config, a new local player (nothing attached, nothing
     * carried), no other entity, the bare flat ground, no weather zone, no screen, and the world clock
     * moved past every cooldown.
     */
    public static void fresh() {
        Game game = game();
        try {
            Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("cobblemon-synchro-machine.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SynchroConfig.load();
        game.client.method_1507(null);
        for (class_3222 p : List.copyOf(game.server.method_3760().method_14571())) {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(p), game.server);
            game.server.method_3760().removePlayer(p);
        }
        for (class_1297 e : game.world().getEntities()) game.world().removeEntity(e);
        game.world().clearBlocks();
        SynchroWeatherZone.clear(game.player);
        for (var type : AttachmentRegistry.getAll()) game.client.field_1724.removeAttached(type);
        game.world().setTime(game.world().method_8510() + 100_000);
        game.player = game.join(Game.LOCAL_NAME, true, null);
        game.tick(1);
        out.clear();
    }
}
