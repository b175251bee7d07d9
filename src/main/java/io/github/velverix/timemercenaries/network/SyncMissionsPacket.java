/*
 * Ships the full mission definition map to the client as one packet. Encoding writes each entry as
 * a resource location followed by its codec-encoded definition, decoding reads them back in that
 * order, and handling forwards the result to the client sync handler.
 */
package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.client.handler.ClientSyncHandler;
import io.github.velverix.timemercenaries.missions.MissionDefinition;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncMissionsPacket(Map<ResourceLocation, MissionDefinition> missions) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_236831_(missions, FriendlyByteBuf::m_130085_, (buf, def) -> buf.m_272073_(MissionDefinition.CODEC, def));
    }

    public static SyncMissionsPacket decode(FriendlyByteBuf buffer) {
        Map<ResourceLocation, MissionDefinition> missions = buffer.m_236847_(FriendlyByteBuf::m_130281_, buf -> buf.m_271872_(MissionDefinition.CODEC));
        return new SyncMissionsPacket(missions);
    }

    public static void handle(SyncMissionsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleSyncMissions(msg)));
        // The packet is marked handled at once, while the queued update runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
