// Stand-in for Cobblemon's MoveBehaviour.
package com.cobblemon.mod.common.pokemon.ai;

/** How a species moves: walking, swimming (water, lava) and flying. */
public class MoveBehaviour {
    private final Walk walk;
    private final Swim swim;
    private final Fly fly;

    public MoveBehaviour(Walk walk, Swim swim, Fly fly) {
        this.walk = walk;
        this.swim = swim;
        this.fly = fly;
    }

    public Walk getWalk() {
        return walk;
    }

    public Swim getSwim() {
        return swim;
    }

    public Fly getFly() {
        return fly;
    }

    /**
     * Cobblemon's walk behaviour also has canWalk and avoidsLand; this stub keeps only the speed.
     */
    public record Walk(float walkSpeed) {
        public Float getWalkSpeed() {
            return walkSpeed;
        }
    }

    public record Swim(boolean canSwimInWater, boolean canBreatheUnderwater, boolean canSwimInLava, boolean canWalkOnLava, float swimSpeed) {
        public boolean getCanSwimInWater() {
            return canSwimInWater;
        }

        public boolean getCanBreatheUnderwater() {
            return canBreatheUnderwater;
        }

        public boolean getCanSwimInLava() {
            return canSwimInLava;
        }

        public boolean getCanWalkOnLava() {
            return canWalkOnLava;
        }

        public Float getSwimSpeed() {
            return swimSpeed;
        }
    }

    public record Fly(boolean canFly, float flySpeedHorizontal) {
        public boolean getCanFly() {
            return canFly;
        }

        public Float getFlySpeedHorizontal() {
            return flySpeedHorizontal;
        }
    }
}
