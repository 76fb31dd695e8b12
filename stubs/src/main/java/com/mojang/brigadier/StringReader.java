// Stand-in for Brigadier's StringReader: a cursor over a command line with token readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Behaves as Brigadier's reader for the members shown, but lacks the library's skipWhitespace,
 * expect, readLong, readDouble, readStringUntil and peek(offset), and implements no
 * ImmutableStringReader.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    /** An error pointing at the current cursor. */
    public CommandSyntaxException error(String message) {
        // Brigadier's reader has no such method; the library raises these errors from its built-in
        // exception types with the reader as context, whereas this one builds them from message
        // text at the cursor.
        return new CommandSyntaxException(message, string, cursor);
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumber() {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '.' || peek() == '-')) cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber();
        if (number.isEmpty()) throw error("Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid integer '" + number + "'");
        }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber();
        if (number.isEmpty()) throw error("Expected float");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid float '" + number + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /** Reads a string in double or single quotes, with backslash escapes. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw error("Expected quote to start a string");
        skip();
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != quote && c != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '" + c + "' in quoted string");
                }
                out.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    /** A quoted string when a quote comes next, else an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) return readQuotedString();
        return readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw error("Expected boolean");
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw error("Invalid boolean, expected 'true' or 'false' but found '" + value + "'");
    }
}
