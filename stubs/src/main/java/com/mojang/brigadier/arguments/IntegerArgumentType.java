// Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType so the mod runs here; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        String number = leadingNumber(word);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer");
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
        // Here the argument type itself rejects trailing characters such as the "a" in "2a"; in
        // Brigadier the type stops after the number and the dispatcher raises this error.
        if (number.length() < word.length())
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        if (value < minimum) throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value);
        return value;
    }

    /** The longest start of the word made of number characters, as Brigadier's reader takes them. */
    private static String leadingNumber(String word) {
        int end = 0;
        while (end < word.length() && isNumberChar(word.charAt(end))) end++;
        return word.substring(0, end);
    }

    private static boolean isNumberChar(char c) {
        return c >= '0' && c <= '9' || c == '-' || c == '.';
    }
}
