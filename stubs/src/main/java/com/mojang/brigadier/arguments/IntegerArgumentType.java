// Stand-in for Brigadier's bounded integer argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType extends NumberArgumentType<Integer> {
    private IntegerArgumentType(int minimum, int maximum) {
        super("Integer", minimum, maximum);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    Integer read(String word) {
        // Accepts a leading plus sign, which Brigadier's reader rejects.
        return Integer.parseInt(word);
    }
}
