// Stand-in for Minecraft's ClickableWidget (class_339): a rectangular widget on a screen.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** render: draws the widget. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        renderWidget(context, mouseX, mouseY, delta);
    }

    protected abstract void renderWidget(class_332 context, int mouseX, int mouseY, float delta);

    /** isMouseOver. */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked: a left click inside is taken. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return button == 0 && method_25405(mouseX, mouseY);
    }
}
