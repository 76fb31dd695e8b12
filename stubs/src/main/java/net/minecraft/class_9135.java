// Stand-in for Minecraft's PacketCodecs (class_9135): the basic codecs the mod names.
package net.minecraft;

public final class class_9135 {
    /**
     * These codecs accept only class_2540 buffers, whereas Minecraft's take any Netty ByteBuf.
     */
    public static final class_9139<class_2540, String> field_48554 =
            class_9139.method_56438((v, buf) -> buf.method_10814(v), class_2540::method_19772);
    public static final class_9139<class_2540, class_2487> field_48556 =
            class_9139.method_56438((v, buf) -> buf.method_10794(v), class_2540::method_10798);
    public static final class_9139<class_2540, Integer> field_49675 =
            class_9139.method_56438((v, buf) -> buf.method_53002(v), class_2540::readInt);

    private class_9135() {}
}
