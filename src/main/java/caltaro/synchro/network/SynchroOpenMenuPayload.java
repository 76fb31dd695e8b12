package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Client→server request to open the Synchro Menu, sent by the open-menu key. No body: the server
 * reads the team from the player's attachments.
 */
public record SynchroOpenMenuPayload() implements class_8710 {

    public static final class_8710.class_9154<SynchroOpenMenuPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "open_menu"));

    public static final class_9139<class_9129, SynchroOpenMenuPayload> CODEC =
            class_9139.method_56431(new SynchroOpenMenuPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
