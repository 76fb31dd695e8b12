// Stand-in for Minecraft's HeldItemRenderer (class_759): draws the first-person hands.
package net.minecraft;

import host.Trace;

public class class_759 {
    /**
     * renderFirstPersonItem(player, tickDelta, pitch, hand, swingProgress, item, equipProgress,
     * matrices, vertexConsumers, light): traces the hand and draws the arm (main hand only when
     * empty) and the held item in its bottom corner of the frame.
     */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        boolean main = hand == class_1268.field_5808;
        Trace.emit("render", "hand " + (main ? "main" : "off") + " "
                + (item.method_7960() ? "empty" : class_7923.field_41178.method_10221(item.method_7909()).toString()));
        if (!(vertexConsumers instanceof class_332 context) || (item.method_7960() && !main)) return;
        int armX = main ? 280 : 115;
        context.method_25294(armX, 196, armX + 32, 240, 0xFFE0AC80);
        context.method_49601(armX, 196, 32, 44, 0xFF8A5A3A);
        if (!item.method_7960()) context.itemBox(item, main ? armX - 14 : armX + 10, 170, 36);
    }
}
