// Stand-in for Minecraft's ServerCommandSource (class_2168): a command's server, player (if any) and permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Trace;
import net.minecraft.server.MinecraftServer;

import java.util.Collection;
import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer getServer() { return server; }

    /** The player running the command, or null (e.g. the server console). */
    public class_3222 getPlayer() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    @Override public boolean method_9259(int level) { return this.level >= level; }

    @Override public class_5455 method_30497() { return class_5455.INSTANCE; }

    @Override public Collection<String> getPlayerNames() { return server.method_3760().getPlayerNames(); }

    /**
     * The feedback only goes to Trace.emit and broadcastToOps is ignored; Minecraft sends it to
     * the source's output and, when that flag is set, to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        Trace.emit("feedback", feedback.get().getString());
    }

    public void method_9213(class_2561 message) { Trace.emit("error", message.getString()); }
}
