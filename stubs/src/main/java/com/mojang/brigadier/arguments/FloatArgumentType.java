// Stand-in for Brigadier's com.mojang.brigadier.arguments.FloatArgumentType so the mod runs here; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg() {
        return floatArg(-Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String word) throws CommandSyntaxException {
        String number = leadingNumber(word);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected float");
        float value;
        try {
            value = Float.parseFloat(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid float '" + number + "'");
        }
        // Here the argument type itself rejects trailing characters such as the "a" in "2a"; in
        // Brigadier the type stops after the number and the dispatcher raises this error.
        if (number.length() < word.length())
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        if (value < minimum) throw new CommandSyntaxException("Float must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Float must not be more than " + maximum + ", found " + value);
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
