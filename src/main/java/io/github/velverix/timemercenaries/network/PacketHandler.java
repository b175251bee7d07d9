/*
 * Owns the mod's single SimpleChannel and wraps sending on it. register gives ids to the six
 * packet types, sendToServer wraps an action and tag in a CtoSPacket, and the sendToPlayer
 * overloads narrow step by step from PlayerData to a tag, to a StoCPacket, to any registered
 * packet addressed to one player. Ids come from the order of the registerMessage calls, so both
 * sides must register in the same order.
 */
package io.github.velverix.timemercenaries.network;

import io.github.velverix.timemercenaries.data.PlayerData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. register() must run while the mod is constructed, before any packet is sent.
 */
public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Each side accepts the other only when the reported version string equals "1"; changing
     * PROTOCOL_VERSION makes the check fail against peers still sending the old string.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("timemercenaries", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids run 0 to 5 in call order, so inserting or moving a line shifts the id of every
        // packet after it.
        int id = 0;
        INSTANCE.registerMessage(id++, CtoSPacket.class, CtoSPacket::encode, CtoSPacket::decode, CtoSPacket::handle);
        INSTANCE.registerMessage(id++, StoCPacket.class, StoCPacket::encode, StoCPacket::decode, StoCPacket::handle);
        INSTANCE.registerMessage(id++, SyncMercenariesPacket.class, SyncMercenariesPacket::encode, SyncMercenariesPacket::decode, SyncMercenariesPacket::handle);
        INSTANCE.registerMessage(id++, SyncMissionsPacket.class, SyncMissionsPacket::encode, SyncMissionsPacket::decode, SyncMissionsPacket::handle);
        INSTANCE.registerMessage(id++, SyncModulesPacket.class, SyncModulesPacket::encode, SyncModulesPacket::decode, SyncModulesPacket::handle);
        INSTANCE.registerMessage(id++, SyncArenaTeamBattlePacket.class, SyncArenaTeamBattlePacket::encode, SyncArenaTeamBattlePacket::decode, SyncArenaTeamBattlePacket::handle);
    }

    public static void sendToServer(String action) {
        // An action with no payload still carries an empty tag, because CtoSPacket always writes
        // one.
        sendToServer(action, new CompoundTag());
    }

    public static void sendToServer(String action, CompoundTag data) {
        INSTANCE.sendToServer(new CtoSPacket(action, data));
    }

    /**
     * Sends the player's whole data tag; getCompoundTag() first writes the running timers into it.
     */
    public static void sendToPlayer(String action, PlayerData data, ServerPlayer player) {
        sendToPlayer(action, data.getCompoundTag(), player);
    }

    public static void sendToPlayer(String action, CompoundTag tag, ServerPlayer player) {
        sendToPlayer(new StoCPacket(action, tag), player);
    }

    public static <MSG> void sendToPlayer(MSG packet, ServerPlayer player) {
        // Works for any message type registered above; the PLAYER target sends to that one
        // player's connection only.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
