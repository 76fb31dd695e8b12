// Stand-in for Minecraft's Element (class_364): a screen part receiving mouse and key input.
package net.minecraft;

public interface class_364 {
    /** mouseClicked(x, y, button): true when handled. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseScrolled(x, y, horizontal, vertical): true when handled. */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** keyPressed(GLFW key, scan code, modifiers): true when handled. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** keyReleased(GLFW key, scan code, modifiers): true when handled. */
    default boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** isMouseOver(x, y). */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }
}
