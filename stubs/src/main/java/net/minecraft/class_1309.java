// Stand-in for Minecraft's LivingEntity (class_1309): health, attributes, status effects, hands, damage and death.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health;
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    public final class_8080 field_42108 = new class_8080();
    public boolean handSwinging;
    public int handSwingTicks;
    public class_1268 preferredHand = class_1268.field_5808;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    // ── dimensions ──

    /** The type's dimensions, shrunk for crouching, swimming and gliding. */
    @Override public class_4048 method_18377(class_4050 pose) {
        class_4048 d = getBaseDimensions();
        return switch (pose) {
            case CROUCHING -> new class_4048(d.comp_2185(), d.comp_2186() * 0.83f, d.eyeHeight() * 0.78f);
            case field_18079, field_18077 -> new class_4048(d.comp_2185(), d.comp_2185(), d.comp_2185() * 0.67f);
            case SLEEPING -> new class_4048(0.2f, 0.2f, 0.2f);
            default -> d;
        };
    }

    /** Standing dimensions before pose changes: the type's (a Pokémon's come from its species). */
    protected class_4048 getBaseDimensions() { return method_5864().getDimensions(); }

    // ── attributes ──

    /** The entity's instance of the attribute (every registered attribute is available). */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    public Collection<class_1324> getAttributes() { return attributes.values(); }

    public double getAttributeValue(class_6880<class_1320> attribute) { return method_5996(attribute).getValue(); }

    public float getMovementSpeed() { return (float) getAttributeValue(class_5134.field_23719); }

    // ── health and damage ──

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0, Math.min(method_6063(), health)); }

    public float method_6063() { return (float) getAttributeValue(class_5134.field_23716); }

    public boolean isDead() { return health <= 0; }

    @Override public boolean method_5805() { return !method_31481() && health > 0; }

    /** Whether this source cannot hurt the entity (invulnerable flag; players add their game modes). */
    public boolean isInvulnerableTo(class_1282 source) { return method_5655(); }

    /** Takes the damage (no armor reduction); false when it did not apply. At 0 health the entity dies. */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_37908() == null || method_37908().method_8608() || isDead() || isInvulnerableTo(source) || amount <= 0)
            return false;
        method_6033(health - amount);
        if (isDead()) onDeath(source);
        return true;
    }

    /** Death: mobs leave the world; players stay until they respawn. */
    protected void onDeath(class_1282 source) {
        host.Trace.emit("world", method_5477().getString() + " died (" + source + ")");
        if (!(this instanceof class_1657) && method_37908() != null) method_37908().removeEntity(this);
    }

    // ── status effects ──

    /** Adds the effect unless a stronger or longer one of its kind is active; true when it changed. */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.getEffectType());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        if (old != null) old.getEffectType().comp_349().remove(this);
        effects.put(effect.getEffectType(), effect);
        effect.getEffectType().comp_349().apply(this, effect.getAmplifier());
        return true;
    }

    public boolean hasStatusEffect(class_6880<class_1291> type) { return effects.containsKey(type); }

    public Collection<class_1293> getStatusEffects() { return effects.values(); }

    public boolean removeStatusEffect(class_6880<class_1291> type) {
        class_1293 old = effects.remove(type);
        if (old != null) type.comp_349().remove(this);
        return old != null;
    }

    /** Poison hurts every 25 ticks (faster when stronger) down to 1 health; expired effects go. */
    private void tickStatusEffects() {
        for (class_1293 e : new ArrayList<>(effects.values())) {
            if (e.getEffectType() == class_1294.field_5899 && e.getDuration() % Math.max(1, 25 >> e.getAmplifier()) == 0
                    && health > 1 && method_37908() != null)
                method_5643(method_37908().method_48963().method_48831(), 1);
            if (!e.tick()) removeStatusEffect(e.getEffectType());
        }
    }

    @Override public void tick() {
        tickStatusEffects();
        if (handSwinging && ++handSwingTicks >= 6) handSwinging = false;
        double dx = method_23317() - field_6014, dz = method_23321() - field_5969;
        super.tick();
        field_42108.updateLimbs((float) Math.min(1, Math.sqrt(dx * dx + dz * dz) * 4), 0.4f);
    }

    // ── hands ──

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_6079() { return offHand; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    /** Starts the arm swing of that hand. */
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        handSwinging = true;
        handSwingTicks = 0;
        preferredHand = hand;
    }
}
