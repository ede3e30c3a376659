// Stand-in for brigadier's StringReader, written for this project's host (not Mojang's code).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader implements ImmutableStringReader {
    private static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected double");
    private static final SimpleCommandExceptionType EXPECTED_BOOL = simple("Expected boolean");
    private static final SimpleCommandExceptionType EXPECTED_START_QUOTE = simple("Expected quote to start a string");
    private static final SimpleCommandExceptionType EXPECTED_END_QUOTE = simple("Unclosed quoted string");
    private static final DynamicCommandExceptionType INVALID_INT = dynamic("Invalid integer '%s'");
    private static final DynamicCommandExceptionType INVALID_DOUBLE = dynamic("Invalid double '%s'");
    private static final DynamicCommandExceptionType INVALID_BOOL = dynamic("Invalid boolean, expected 'true' or 'false' but found '%s'");
    private static final DynamicCommandExceptionType INVALID_ESCAPE = dynamic("Invalid escape sequence '%s' in quoted string");
    private static final DynamicCommandExceptionType EXPECTED_SYMBOL = dynamic("Expected '%s'");

    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }

    static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v)));
    }

    @Override public String getString() { return string; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    @Override public int getRemainingLength() { return string.length() - cursor; }
    @Override public int getTotalLength() { return string.length(); }
    @Override public int getCursor() { return cursor; }
    @Override public String getRead() { return string.substring(0, cursor); }
    @Override public String getRemaining() { return string.substring(cursor); }
    @Override public boolean canRead(int length) { return cursor + length <= string.length(); }
    @Override public boolean canRead() { return canRead(1); }
    @Override public char peek() { return string.charAt(cursor); }
    @Override public char peek(int offset) { return string.charAt(cursor + offset); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    private String readNumber(SimpleCommandExceptionType expected) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw expected.createWithContext(this);
        return number;
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber(EXPECTED_INT);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw INVALID_INT.createWithContext(this, number);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber(EXPECTED_DOUBLE);
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw INVALID_DOUBLE.createWithContext(this, number);
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char next = peek();
        if (!isQuotedStringStart(next)) throw EXPECTED_START_QUOTE.createWithContext(this);
        skip();
        return readStringUntil(next);
    }

    public String readStringUntil(char terminator) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != terminator && c != '\\') {
                    setCursor(cursor - 1);
                    throw INVALID_ESCAPE.createWithContext(this, String.valueOf(c));
                }
                result.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == terminator) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw EXPECTED_END_QUOTE.createWithContext(this);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char next = peek();
        if (isQuotedStringStart(next)) {
            skip();
            return readStringUntil(next);
        }
        return readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw EXPECTED_BOOL.createWithContext(this);
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw INVALID_BOOL.createWithContext(this, value);
    }

    public String readRemaining() {
        String rest = getRemaining();
        cursor = string.length();
        return rest;
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw EXPECTED_SYMBOL.createWithContext(this, String.valueOf(c));
        skip();
    }
}
