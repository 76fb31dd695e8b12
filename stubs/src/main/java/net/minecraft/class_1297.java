// Stand-in for Minecraft's Entity (class_1297): identity, position, rotation, box, motion, flags, fire and attachments.
package net.minecraft;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_1297 {
    private int id;
    private UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    public double field_6014, field_6036, field_5969;
    private float yaw, pitch;
    private class_243 velocity = class_243.ZERO;
    private boolean onGround, sneaking, sprinting, swimming, invulnerable, noGravity, removed;
    private int fireTicks;
    private class_4050 pose = class_4050.STANDING;
    final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID method_5667() { return uuid; }

    public void setUuid(UUID uuid) { this.uuid = uuid; }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public void setWorld(class_1937 world) { this.world = world; }

    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    // ── position and rotation ──

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5859(double x, double y, double z) { setPosition(x, y, z); }

    public float getYaw() { return yaw; }

    public float getPitch() { return pitch; }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = Math.max(-90, Math.min(90, pitch));
    }

    /** Unit look vector for the yaw and pitch (degrees; yaw 0 looks toward +z). */
    public class_243 method_5828(float tickDelta) {
        // The tickDelta argument is ignored here, while Minecraft uses it to blend the previous
        // and current rotation.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }

    // ── dimensions ──

    public class_4050 method_18376() { return pose; }

    public void setPose(class_4050 pose) { this.pose = pose; }

    /** The type's dimensions (living entities adjust them by pose). */
    public class_4048 method_18377(class_4050 pose) { return type.getDimensions(); }

    public class_238 method_5829() { return method_18377(method_18376()).getBoxAt(x, y, z); }

    public float method_17681() { return method_18377(method_18376()).comp_2185(); }

    public float method_17682() { return method_18377(method_18376()).comp_2186(); }

    public float method_18381(class_4050 pose) { return method_18377(pose).eyeHeight(); }

    public float method_5751() { return method_18381(method_18376()); }

    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }

    // ── motion and flags ──

    public class_243 method_18798() { return velocity; }

    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }

    public boolean method_24828() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean method_5715() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_5624() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean method_5681() { return swimming; }

    public void setSwimming(boolean swimming) { this.swimming = swimming; }

    /** Whether this side moves the entity (the server, except for players who move themselves). */
    public boolean method_5787() { return world != null && !world.method_8608(); }

    public boolean method_5655() { return invulnerable; }

    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public boolean method_7325() { return false; }

    // ── fire ──

    public boolean method_5809() { return fireTicks > 0; }

    public int getFireTicks() { return fireTicks; }

    public void setFireTicks(int ticks) { fireTicks = ticks; }

    public void method_5646() { fireTicks = 0; }

    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }

    // ── life ──

    public boolean method_31481() { return removed; }

    public void setRemoved(boolean removed) { this.removed = removed; }

    public boolean method_5805() { return !removed; }

    /** Entities in general take no damage; living entities override this. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    /** Called when a player starts seeing this entity (it comes into tracking range). */
    public void method_5837(class_3222 player) {
    }

    /** One game tick: remembers the previous position, burns, then moves by the velocity. */
    public void tick() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0 && world != null) method_5643(world.method_48963().onFire(), 1);
            fireTicks--;
        }
        // Every entity moves from its base tick in this stub; Minecraft's base entity tick does
        // not move it, and subclasses do the moving themselves.
        move();
    }

    /** Applies gravity and velocity with block collisions, axis by axis, then drag. */
    protected void move() {
        if (world == null) return;
        boolean supported = world.method_20812(this, method_5829().offset(0, -0.01, 0)).iterator().hasNext();
        double vy = velocity.field_1351 - (noGravity || supported && velocity.field_1351 <= 0 ? 0 : 0.08);
        if (supported && vy < 0) vy = 0;
        double[] v = {velocity.field_1352, vy, velocity.field_1350};
        for (int axis = 0; axis < 3; axis++) {
            if (v[axis] == 0) continue;
            double nx = x + (axis == 0 ? v[0] : 0), ny = y + (axis == 1 ? v[1] : 0), nz = z + (axis == 2 ? v[2] : 0);
            class_238 box = method_18377(method_18376()).getBoxAt(nx, ny, nz);
            if (!world.method_20812(this, box).iterator().hasNext()) setPosition(nx, ny, nz);
            else {
                // A fall that is blocked puts the feet on the next whole block height, so y 64.3
                // falling by 0.5 ends at 64.0. Minecraft instead moves the entity until it touches
                // the actual collision shape, so slabs and other partial blocks land differently.
                if (axis == 1 && v[1] < 0) setPosition(x, Math.floor(ny) + 1 > y ? y : Math.floor(ny) + 1, z);
                v[axis] = 0;
            }
        }
        onGround = world.method_20812(this, method_5829().offset(0, -0.01, 0)).iterator().hasNext();
        // Horizontal speed is multiplied by 0.6 every tick, on the ground and in the air alike.
        // Minecraft multiplies it by the block's slipperiness times 0.91 on the ground and by 0.91
        // in the air.
        velocity = new class_243(v[0] * 0.6, onGround ? 0 : v[1] * 0.98, v[2] * 0.6);
        if (velocity.lengthSquared() < 1.0E-6) velocity = class_243.ZERO;
    }

    // ── names ──

    public class_2561 method_5477() { return class_2561.method_43471(type.getTranslationKey()); }

    public class_2561 method_5476() { return method_5477(); }

    // ── attachments (Fabric's attachment target) ──

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) { return (A) attachments.remove(type); }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + " " + type + String.format(java.util.Locale.ROOT, " at %.2f %.2f %.2f", x, y, z);
    }
}
