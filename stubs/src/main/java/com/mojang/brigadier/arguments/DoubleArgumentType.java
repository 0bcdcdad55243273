// Stand-in for Brigadier's bounded double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType extends NumberArgumentType<Double> {
    private DoubleArgumentType(double minimum, double maximum) {
        super("Double", minimum, maximum);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    Double read(String word) {
        // Parses forms like 1e3 that Brigadier's number reader rejects.
        return Double.parseDouble(word);
    }
}
