// Stand-in for Fabric API's ClientPlayNetworking: client receivers for server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import java.util.HashMap;
import java.util.Map;

public final class ClientPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    /** Sets the receiver of a server-to-client payload type, which must be registered in playS2C first. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                                     PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.playS2C().codec(type);
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    /**
     * Sends a payload to the integrated server: encoded and decoded with its playC2S codec, then handed to the server
     * receiver with the server player of the local player's UUID as sender.
     */
    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) throw new IllegalStateException("Not connected to a server");
        class_8710 received = PayloadTypeRegistry.playC2S().transfer(payload,
                new class_9129(client.field_1724.method_37908().method_30349()));
        MinecraftServer server = client.getServer();
        class_3222 sender = server.method_3760().method_14602(client.field_1724.method_5667());
        if (sender == null) throw new IllegalStateException("The local player is not on the server");
        ServerPlayNetworking.receive(received, sender, server);
    }

    /** Hands a payload that came from the server to the client receiver of its type; none registered drops it. */
    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload, class_310 client) {
        PlayPayloadHandler<class_8710> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id().toString());
        }
        if (handler != null) handler.receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
