// Stand-in for brigadier's CommandSyntaxException (this project's host).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
