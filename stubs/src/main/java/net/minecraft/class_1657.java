// Stand-in for Minecraft's PlayerEntity (class_1657): profile, inventory, abilities, game mode, hunger, experience.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        setUuid(profile.getId());
    }

    public GameProfile method_7334() { return profile; }

    public class_1661 method_31548() { return inventory; }

    public class_1656 method_31549() { return abilities; }

    public class_1702 method_7344() { return hunger; }

    /** isCreative: players here play in survival. */
    public boolean method_7337() { return false; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** Shows a message to the player (chat, or the action bar when overlay); only server players show it. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** Sends the abilities to the player's client; only server players do. */
    public void method_7355() {
    }

    /** Adds experience points, levelling up every (7 + 2 × level) points. */
    public void method_7255(int xp) {
        totalExperience += xp;
        experienceProgress += (float) xp / getNextLevelExperience();
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getNextLevelExperience();
            experienceLevel++;
            experienceProgress /= getNextLevelExperience();
        }
    }

    public int getNextLevelExperience() { return 7 + 2 * experienceLevel; }

    public boolean isSleeping() { return method_18376() == class_4050.SLEEPING; }

    /** Gets out of bed. */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        if (isSleeping()) setPose(class_4050.STANDING);
    }

    /** Players move themselves (the client), so the server does not move them; it only sees what they stand on. */
    @Override protected void move() {
        if (method_37908() != null) setOnGround(method_37908().method_20812(this, method_5829().offset(0, -0.01, 0)).iterator().hasNext());
    }

    @Override public class_1799 method_6047() { return inventory.getMainHandStack(); }

    @Override public class_1799 method_6079() { return inventory.field_7544.get(0); }

    @Override public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.selectedSlot, stack);
        else inventory.field_7544.set(0, stack);
    }
}
