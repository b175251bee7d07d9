// Stand-in for Brigadier's CommandSyntaxException: plain replacement so the mod's code runs; not the real API.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
