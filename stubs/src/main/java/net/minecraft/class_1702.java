// Stand-in for Minecraft's HungerManager (class_1702): food level and saturation.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = Math.max(0, Math.min(20, foodLevel)); }

    public float method_7589() { return saturation; }

    public void setSaturationLevel(float saturation) { this.saturation = Math.max(0, Math.min(foodLevel, saturation)); }

    /** Host helper: eating food adds to the food level, then to saturation, capped as the game caps them. */
    public void eat(int food, float saturation) {
        setFoodLevel(foodLevel + food);
        setSaturationLevel(this.saturation + saturation);
    }
}
