// Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType so the mod runs here; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one space-free word of the command line; the exception message says why it is not valid. */
    T parse(String word) throws CommandSyntaxException;
}
