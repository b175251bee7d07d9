// Stand-in for Forge's SimpleChannel: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivers in the same process: the message is encoded into a FriendlyByteBuf, decoded back and
 * handed to its handler with a Context for its direction.
 */
public class SimpleChannel {
    private record MessageType<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, MessageType<?>> types = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (MessageType<?> t : types.values()) {
            if (t.id() == index) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        }
        if (types.putIfAbsent(messageType, new MessageType<>(index, encoder, decoder, messageConsumer)) != null) {
            throw new IllegalArgumentException("Message " + messageType.getName() + " registered twice on " + name);
        }
    }

    /** From the client to the server, sent by the connected player; nothing happens when no one is connected. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = LocalConnection.getPlayer();
        if (sender != null) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        }
    }

    /** From the server to the client, when the target reaches the connected player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer client = LocalConnection.getPlayer();
        if (client != null && target.reaches(client)) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        MessageType<M> type = (MessageType<M>) types.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        type.encoder().accept(message, buf);
        M received = type.decoder().apply(buf);
        type.handler().accept(received, () -> context);
    }
}
