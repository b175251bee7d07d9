package io.github.velverix.timemercenaries.admin;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Operator-only commands: /timemercenaries admin switches admin mode for the player who runs it,
 * /timemercenaries log switches the server console log.
 */
public class AdminCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("timemercenaries")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("admin").executes(context -> {
                    Admin.togglePlayerAdministrator(context.getSource().m_81375_());
                    return 1;
                }))
                .then(Commands.m_82127_("log").executes(context -> {
                    Admin.toggleServerConsoleLog(context.getSource().m_81375_());
                    return 1;
                })));
    }
}
