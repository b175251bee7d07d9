package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.client.handler.ClientHooks;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: one string action and, nearly always, the player's whole data tag; dispatched
 * by ClientHooks.
 */
public class StoCPacket {
    public final String action;
    private final CompoundTag tag;

    public StoCPacket(String action, CompoundTag tag) {
        this.action = action;
        this.tag = tag;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(action);
        buffer.m_130079_(tag);
    }

    public static StoCPacket decode(FriendlyByteBuf buffer) {
        return new StoCPacket(buffer.m_130277_(), buffer.m_130260_());
    }

    /**
     * Runs on the client thread only; the nested supplier keeps ClientHooks from loading on a server.
     */
    public static void handle(StoCPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.handleActions(msg)));
        ctx.get().setPacketHandled(true);
    }
}
