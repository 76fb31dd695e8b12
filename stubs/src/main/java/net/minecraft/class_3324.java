// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_3222 getPlayer(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public List<String> getPlayerNames() {
        List<String> names = new ArrayList<>();
        for (class_3222 p : players) names.add(p.method_7334().getName());
        return names;
    }

    /** The player joins: listed and spawned in its world. */
    public void addPlayer(class_3222 player) {
        players.add(player);
        player.method_51469().spawnEntity(player);
    }

    /** The player leaves: unlisted and removed from its world. */
    public void removePlayer(class_3222 player) {
        players.remove(player);
        player.method_51469().removeEntity(player);
    }

    /**
     * Replaces the player by a new one with the same profile and entity id, which copies the old one through
     * method_14203 (alive = false after a death). A dead player comes back at the world spawn (0.5, 64, 0.5).
     */
    public class_3222 respawnPlayer(class_3222 old, boolean alive) {
        class_3222 p = new class_3222(server, old.method_51469(), old.method_7334());
        p.setId(old.method_5628());
        p.local = old.local;
        p.setPermissionLevel(old.getPermissionLevel());
        p.method_14203(old, alive);
        if (alive) p.setPosition(old.method_23317(), old.method_23318(), old.method_23321());
        else p.setPosition(0.5, 64, 0.5);
        p.setRotation(old.getYaw(), old.getPitch());
        old.method_51469().removeEntity(old);
        players.set(players.indexOf(old), p);
        p.method_51469().spawnEntity(p);
        return p;
    }
}
