// Stand-in for Minecraft's DamageSources (class_8109): factory of a world's damage sources.
package net.minecraft;

public class class_8109 {
    private static class_1282 of(class_5321<class_1282> type) { return new class_1282(type, null, null); }

    public class_1282 method_48802(class_1657 attacker) { return new class_1282(class_8111.PLAYER_ATTACK, attacker, attacker); }

    public class_1282 mobAttack(class_1309 attacker) { return new class_1282(class_8111.MOB_ATTACK, attacker, attacker); }

    /** Explosion caused by source (e.g. TNT) for attacker; a player attacker makes it a player explosion. */
    public class_1282 method_48819(class_1297 source, class_1297 attacker) {
        return new class_1282(attacker instanceof class_1657 ? class_8111.PLAYER_EXPLOSION : class_8111.EXPLOSION, source, attacker);
    }

    public class_1282 method_48831() { return of(class_8111.MAGIC); }

    public class_1282 generic() { return of(class_8111.GENERIC); }

    public class_1282 inFire() { return of(class_8111.field_42335); }

    public class_1282 onFire() { return of(class_8111.field_42337); }

    public class_1282 lava() { return of(class_8111.field_42338); }

    public class_1282 freeze() { return of(class_8111.field_42354); }
}
