// Stand-in for Minecraft's MatrixStack (class_4587): a stack of 2D affine transforms (z is ignored).
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new AffineTransform());
    }

    /** push. */
    public void method_22903() {
        stack.push(new AffineTransform(stack.peek()));
    }

    /** pop. */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("MatrixStack popped more than pushed");
        stack.pop();
    }

    /** translate(x, y, z). */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** scale(x, y, z). */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** The current transform (a copy). */
    public AffineTransform transform() {
        return new AffineTransform(stack.peek());
    }
}
