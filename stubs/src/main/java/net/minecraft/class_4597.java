// Stand-in for Minecraft's VertexConsumerProvider (class_4597): where renderers draw; here a DrawContext is one.
package net.minecraft;

public interface class_4597 {
}
