// Stand-in for Brigadier's CommandDispatcher: plain replacement so the mod's code runs; not the real API.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** Holds the command tree; execute walks it by space-separated literals and runs the last node's command. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> child = node.getChild(words[i]);
            if (child == null || !child.canUse(source)) {
                String at = String.join(" ", java.util.Arrays.copyOf(words, i + 1));
                throw new CommandSyntaxException((i == 0 ? "Unknown command: " : "Incorrect argument for command: ") + at);
            }
            node = child;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
