package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.data.PlayerActionHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: one string action and its data tag, dispatched by PlayerActionHandler.
 */
public class CtoSPacket {
    public final String action;
    public final CompoundTag data;

    public CtoSPacket(String action, CompoundTag data) {
        this.action = action;
        this.data = data;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(action);
        buffer.m_130079_(data);
    }

    public static CtoSPacket decode(FriendlyByteBuf buffer) {
        return new CtoSPacket(buffer.m_130277_(), buffer.m_130260_());
    }

    /**
     * Runs the action on the server thread for the player who sent it.
     */
    public static void handle(CtoSPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                PlayerActionHandler.handlePlayerAction(msg, sender);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
