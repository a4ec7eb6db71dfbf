// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException so the mod runs here; not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** A parse error at the given position of the input (shown as "... at position N: text<--[HERE]"). */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (input == null || cursor < 0) return message;
        int c = Math.min(input.length(), cursor);
        String before = (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c);
        return message + " at position " + c + ": " + before + "<--[HERE]";
    }
}
