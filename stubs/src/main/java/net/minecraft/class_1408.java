// Stand-in for Minecraft's EntityNavigation (class_1408): walks a living entity in a straight line toward a target.
package net.minecraft;

public class class_1408 {
    private final class_1309 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1309 mob) { this.mob = mob; }

    /** Starts walking toward the point; speed multiplies the movement speed attribute. */
    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_243(x, mob.method_23318(), z);
        this.speed = speed;
        return true;
    }

    /** One tick of walking: a step along the ground, stopping at the target or at a wall. */
    public void tick() {
        if (target == null) return;
        class_243 to = target.method_1020(mob.method_19538());
        double step = Math.max(0.05, speed * mob.getMovementSpeed());
        if (to.length() <= step) {
            mob.setPosition(target.field_1352, target.field_1351, target.field_1350);
            target = null;
            return;
        }
        class_243 next = mob.method_19538().method_1019(to.method_1029().method_1021(step));
        class_238 box = mob.method_5829().method_997(next.method_1020(mob.method_19538()));
        if (mob.method_37908().method_20812(mob, box).iterator().hasNext()) {
            target = null;
            return;
        }
        mob.setPosition(next.field_1352, next.field_1351, next.field_1350);
    }
}
