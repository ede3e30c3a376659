// Stand-in for brigadier's CommandSyntaxException, written for this project's host (not Mojang's code).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    /** Stand-in convenience: a plain message with no type and no input context. */
    public CommandSyntaxException(String message) { this(null, new LiteralMessage(message)); }

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then " at position N: ...input<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, c - CONTEXT_AMOUNT), c) + "<--[HERE]";
    }

    public CommandExceptionType getType() { return type; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
