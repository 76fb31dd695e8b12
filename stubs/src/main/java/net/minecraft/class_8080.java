// Stand-in for Minecraft's LimbAnimator (class_8080): the walk-cycle state of a living entity.
package net.minecraft;

public class class_8080 {
    private float field_42109;
    private float field_42110;
    private float field_42111;

    /** Eases the swing speed toward the target and advances the walk cycle. */
    public void updateLimbs(float targetSpeed, float multiplier) {
        field_42109 = field_42110;
        field_42110 += (targetSpeed - field_42110) * multiplier;
        field_42111 += field_42110;
    }

    public float getPos() { return field_42111; }

    public float getSpeed() { return field_42110; }

    public float getPrevSpeed() { return field_42109; }
}
