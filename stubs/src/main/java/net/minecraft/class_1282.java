// Stand-in for Minecraft's DamageSource (class_1282): a damage type with the entities behind it.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_1282> type;
    private final class_1297 attacker;

    public class_1282(class_5321<class_1282> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public class_1297 method_5529() { return attacker; }

    public boolean method_49708(class_5321<?> key) { return type.equals(key); }

    @Override public String toString() { return type.id().getPath() + (attacker != null ? " by " + attacker.method_5477().getString() : ""); }
}
