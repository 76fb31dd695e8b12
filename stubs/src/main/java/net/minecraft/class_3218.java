// Stand-in for Minecraft's ServerWorld (class_3218): the server's world; spawns entities, ticks, sends particles.
package net.minecraft;

import host.Trace;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.Locale;

public class class_3218 extends class_1937 {
    private static int lastEntityId;
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }

    /**
     * Adds the entity, giving it the next global entity id unless it has one. Every player starts tracking it,
     * and a new player starts tracking every entity already there.
     */
    public boolean spawnEntity(class_1297 e) {
        if (e.method_5628() == 0) e.setId(++lastEntityId);
        addEntity(e);
        for (class_1297 other : getEntities()) {
            if (other == e) continue;
            if (other instanceof class_3222 p) e.method_5837(p);
            if (e instanceof class_3222 p) other.method_5837(p);
        }
        return true;
    }

    /** One tick: time + 1, then every entity (effects, fire, navigation, motion). */
    public void tick() {
        setTime(method_8510() + 1);
        tickEntities();
    }

    @Override public List<class_3222> method_18456() { return method_8390(class_3222.class, everywhere(), e -> true); }

    /** Traces the particles; returns the count. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz,
                            double speed) {
        Trace.emit("particles", String.format(Locale.ROOT, "%s x%d at %.1f %.1f %.1f", particle, count, x, y, z));
        return count;
    }
}
