// Stand-in for Fabric API's ServerPlayNetworking: server receivers for client payloads, and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import host.Trace;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import java.util.HashMap;
import java.util.Map;

public final class ServerPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    /** Sets the receiver of a client-to-server payload type, which must be registered in playC2S first. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                                     PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.playC2S().codec(type);
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    /**
     * Sends a payload to one player: encoded and decoded with its playS2C codec, then handed to the client's receiver
     * when the player is the local one, else traced as {@code [to NAME] id}.
     */
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().transfer(payload,
                new class_9129(player.method_37908().method_30349()));
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            ClientPlayNetworking.receive(received, client);
        } else {
            Trace.emit("to " + player.method_7334().getName(), payload.method_56479().id().toString());
        }
    }

    /** Hands a payload that came from the client to the server receiver of its type; none registered drops it. */
    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload, class_3222 player, MinecraftServer server) {
        PlayPayloadHandler<class_8710> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id().toString());
        }
        if (handler == null) return;
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return server; }
            @Override public class_3222 player() { return player; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        /** The player who sent the payload. */
        class_3222 player();
    }
}
