// Stand-in for Minecraft's CommandSourceStack: plain replacement so the mod's code runs; not the real API.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player or none (the console), with a permission level; keeps failures it is sent. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        failures.add(message);
    }
}
