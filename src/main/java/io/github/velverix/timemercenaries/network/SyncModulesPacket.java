/*
 * Syncs all module definitions to the client in one packet, using the same map layout and client
 * handoff as the mission and mercenary sync packets.
 */
package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.client.handler.ClientSyncHandler;
import io.github.velverix.timemercenaries.module.ModuleDefinition;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncModulesPacket(Map<ResourceLocation, ModuleDefinition> modules) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_236831_(modules, FriendlyByteBuf::m_130085_, (buf, def) -> buf.m_272073_(ModuleDefinition.CODEC, def));
    }

    public static SyncModulesPacket decode(FriendlyByteBuf buffer) {
        // Each entry's key must be read before its value, matching encode, and a map encoded empty
        // decodes as empty.
        Map<ResourceLocation, ModuleDefinition> modules = buffer.m_236847_(FriendlyByteBuf::m_130281_, buf -> buf.m_271872_(ModuleDefinition.CODEC));
        return new SyncModulesPacket(modules);
    }

    public static void handle(SyncModulesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the handler only on the client side, after enqueueWork moves it off
        // the network thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleSyncModules(msg)));
        ctx.get().setPacketHandled(true);
    }
}
