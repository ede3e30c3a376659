// Stand-in for brigadier's StringReader (this project's host).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public String readRemaining() {
        String rest = getRemaining();
        cursor = string.length();
        return rest;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException { return (int) readNumber(true); }
    public double readDouble() throws CommandSyntaxException { return readNumber(false); }

    private double readNumber(boolean integer) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(peek()) >= 0) skip();
        String number = string.substring(start, cursor), kind = integer ? "integer" : "double";
        if (number.isEmpty()) throw error("Expected " + kind);
        try {
            return integer ? Integer.parseInt(number) : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid " + kind + " '" + number + "'");
        }
    }

    // The message, then where in the input it happened, as brigadier shows it.
    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
                + string.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]");
    }
}
