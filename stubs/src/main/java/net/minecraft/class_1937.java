// Stand-in for Minecraft's World (class_1937): time, random, entities, blocks over a flat ground, raycasts,
// collisions, block breaking, sounds and explosions.
package net.minecraft;

import host.Trace;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class class_1937 {
    public final boolean field_9236;
    private long time;
    /**
     * The fixed seed 42 makes every world repeat the same random sequence, unlike Minecraft's
     * worlds.
     */
    private final class_5819 random = new class_5819(42);
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_8109 damageSources = new class_8109();

    public class_1937(boolean isClient) { field_9236 = isClient; }

    public boolean method_8608() { return field_9236; }

    public long method_8510() { return time; }

    public void setTime(long time) { this.time = time; }

    public class_5819 method_8409() { return random; }

    /** The server running this world; null on the client. */
    public MinecraftServer method_8503() { return null; }

    public class_5455 method_30349() { return class_5455.INSTANCE; }

    public class_8109 method_48963() { return damageSources; }

    // ── entities ──

    /** Adds the entity as it is (its id already set). */
    public void addEntity(class_1297 e) {
        e.setWorld(this);
        e.setRemoved(false);
        entities.put(e.method_5628(), e);
    }

    public void removeEntity(class_1297 e) {
        if (entities.get(e.method_5628()) == e) entities.remove(e.method_5628());
        e.setRemoved(true);
    }

    public Collection<class_1297> getEntities() { return new ArrayList<>(entities.values()); }

    public class_1297 method_8469(int id) { return entities.get(id); }

    /** Ticks every entity once. */
    public void tickEntities() {
        for (class_1297 e : getEntities()) if (!e.method_31481()) e.tick();
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        return method_8390(class_1297.class, box, e -> e != except && filter.test(e));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (cls.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && filter.test(cls.cast(e)))
                out.add(cls.cast(e));
        return out;
    }

    public List<? extends class_1657> method_18456() { return method_8390(class_1657.class, everywhere(), e -> true); }

    static class_238 everywhere() { return new class_238(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7); }

    // ── blocks ──

    /** The flat ground: bedrock at y ≤ 0, stone up to 59, dirt 60-62, grass at 63, air above. */
    private static class_2248 ground(int y) {
        // Positions never set fall back to this fixed layering; there are no generated or loaded
        // chunks.
        return y <= 0 ? class_2246.BEDROCK : y < 60 ? class_2246.STONE : y < 63 ? class_2246.DIRT
                : y == 63 ? class_2246.GRASS_BLOCK : class_2246.AIR;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : ground(pos.getY()).getDefaultState();
    }

    /** Back to the bare flat ground (a fresh test world). */
    public void clearBlocks() { blocks.clear(); }

    /**
     * There are no flags, no return value and no neighbor updates, unlike World.setBlockState.
     */
    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.equals(ground(pos.getY()).getDefaultState())) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    private boolean hits(class_2680 state, class_3959.class_3960 shape) {
        // Every block counts as a full cube; Minecraft raycasts against each block's outline or
        // collision shape.
        return shape == class_3959.class_3960.field_17558 ? state.method_26204().isSolid() : !state.method_26215();
    }

    /** Walks the blocks along the segment and returns the first face hit, or a miss at the end. */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.start, b = ctx.end, d = b.method_1020(a);
        int[] p = {floor(a.field_1352), floor(a.field_1351), floor(a.field_1350)};
        int[] end = {floor(b.field_1352), floor(b.field_1351), floor(b.field_1350)};
        double[] o = {a.field_1352, a.field_1351, a.field_1350}, dir = {d.field_1352, d.field_1351, d.field_1350};
        double[] next = new double[3], step = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
            next[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : (dir[i] > 0 ? p[i] + 1 - o[i] : o[i] - p[i]) * step[i];
        }
        for (int n = 0; n < 4096; n++) {
            class_2338 pos = new class_2338(p[0], p[1], p[2]);
            if (hits(method_8320(pos), ctx.shape)) {
                double[] hit = new class_238(p[0], p[1], p[2], p[0] + 1, p[1] + 1, p[2] + 1).clip(a, b);
                if (hit != null) {
                    int axis = (int) hit[1];
                    class_2350 side = axis == 0 ? (dir[0] > 0 ? class_2350.WEST : class_2350.field_11034)
                            : axis == 2 ? (dir[2] > 0 ? class_2350.NORTH : class_2350.field_11035)
                            : (dir[1] > 0 ? class_2350.DOWN : class_2350.field_11036);
                    return new class_3965(a.method_1019(d.method_1021(hit[0])), side, pos, false);
                }
            }
            if (p[0] == end[0] && p[1] == end[1] && p[2] == end[2]) break;
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[i] > 1) break;
            p[i] += dir[i] > 0 ? 1 : -1;
            next[i] += step[i];
        }
        return new class_3965(b, class_2350.field_11036, class_2338.ofFloored(b.field_1352, b.field_1351, b.field_1350), true);
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    /** Boxes of the solid blocks that overlap the box. */
    public Iterable<class_238> method_20812(class_1297 entity, class_238 box) {
        // Solid blocks give full-cube boxes; Minecraft uses each block's own collision shape.
        List<class_238> out = new ArrayList<>();
        for (int x = floor(box.minX); x < box.maxX; x++)
            for (int y = floor(box.minY); y < box.maxY; y++)
                for (int z = floor(box.minZ); z < box.maxZ; z++) {
                    class_238 block = new class_238(x, y, z, x + 1, y + 1, z + 1);
                    if (method_8320(new class_2338(x, y, z)).method_26204().isSolid() && block.intersects(box)) out.add(block);
                }
        return out;
    }

    /** Replaces the block with air; traces what broke and whether it dropped. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        setBlockState(pos, class_2246.AIR.getDefaultState());
        // The drop flag is only traced; no items spawn and the breaker is ignored, unlike
        // World.breakBlock.
        Trace.emit("world", "broke " + state.method_26204() + " at " + pos + (drop ? " (drop)" : ""));
        return true;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        // Nothing is played or sent to players, and position, category, volume and pitch are
        // ignored; only the sound id is traced.
        Trace.emit("sound", sound.id().toString());
    }

    /**
     * Hurts living entities within 2 × power (more the closer), then, if the source type breaks blocks, removes
     * blocks of hardness 0 to 50 (exclusive) within power.
     */
    public class_1927 method_55117(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z,
                                   float power, boolean createFire, class_7867 type) {
        class_243 c = new class_243(x, y, z);
        class_1282 src = source != null ? source : damageSources.method_48819(entity, entity);
        double r = power * 2;
        List<class_1309> hurt = new ArrayList<>();
        for (class_1309 e : method_8390(class_1309.class, new class_238(c, c).method_1014(r), e -> true)) {
            double dist = Math.sqrt(e.method_5829().getCenter().method_1025(c)) / r;
            if (dist <= 1 && e.method_5643(src, (float) ((1 - dist) * 7 * r + 1))) hurt.add(e);
        }
        int removed = 0;
        if (type.destroysBlocks) {
            int n = (int) Math.ceil(power);
            class_2338 center = class_2338.ofFloored(x, y, z);
            for (int dx = -n; dx <= n; dx++)
                for (int dy = -n; dy <= n; dy++)
                    for (int dz = -n; dz <= n; dz++) {
                        class_2338 p = center.method_10069(dx, dy, dz);
                        class_2680 s = method_8320(p);
                        float h = s.method_26214(this, p);
                        // Here hardness decides what breaks, not blast resistance along rays, and
                        // createFire and behavior are ignored, so no fire or knockback follows,
                        // unlike Minecraft.
                        if (dx * dx + dy * dy + dz * dz <= power * power && !s.method_26215() && h >= 0 && h < 50) {
                            setBlockState(p, class_2246.AIR.getDefaultState());
                            removed++;
                        }
                    }
        }
        Trace.emit("world", String.format(Locale.ROOT, "explosion at %.1f %.1f %.1f power %.1f: %d hurt, %d blocks removed",
                x, y, z, power, hurt.size(), removed));
        return new class_1927(c, power, hurt, removed);
    }

    /** Stand-in for World.ExplosionSourceType: whether such an explosion removes blocks. */
    public enum class_7867 {
        NONE(false), BLOCK(true), field_40890(true), TNT(true);

        final boolean destroysBlocks;

        class_7867(boolean destroysBlocks) { this.destroysBlocks = destroysBlocks; }
    }
}
