// Stand-in for the game's one network connection: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Single player: the host says which server player the one client plays. Client-to-server
 * messages are sent by that player; server-to-client messages reach the client only when they
 * target that player. Nobody connected: messages go nowhere.
 */
public class LocalConnection {
    private static ServerPlayer player;

    public static void connect(ServerPlayer serverPlayer) {
        player = serverPlayer;
    }

    public static void disconnect() {
        player = null;
    }

    public static ServerPlayer getPlayer() {
        return player;
    }
}
