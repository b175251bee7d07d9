/*
 * Carries every mercenary definition, keyed by resource location, from server to client in one
 * packet. decode reads back exactly the key-then-value layout that encode writes, and handle
 * passes the rebuilt record to the client sync handler.
 */
package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.client.handler.ClientSyncHandler;
import io.github.velverix.timemercenaries.mercenary.MercenaryDefinition;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncMercenariesPacket(Map<ResourceLocation, MercenaryDefinition> mercenaries) {
    public void encode(FriendlyByteBuf buffer) {
        // Values are serialized with MercenaryDefinition.CODEC, which decode must also use or the
        // rest of the stream is misread.
        buffer.m_236831_(mercenaries, FriendlyByteBuf::m_130085_, (buf, def) -> buf.m_272073_(MercenaryDefinition.CODEC, def));
    }

    public static SyncMercenariesPacket decode(FriendlyByteBuf buffer) {
        Map<ResourceLocation, MercenaryDefinition> mercenaries = buffer.m_236847_(FriendlyByteBuf::m_130281_, buf -> buf.m_271872_(MercenaryDefinition.CODEC));
        return new SyncMercenariesPacket(mercenaries);
    }

    public static void handle(SyncMercenariesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread, and the nested supplier keeps the client-only
        // handler from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleSyncMercenaries(msg)));
        ctx.get().setPacketHandled(true);
    }
}
