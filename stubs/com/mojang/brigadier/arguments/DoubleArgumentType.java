// Stand-in for brigadier's double argument: takes a number within its bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg(double min, double max) {
        return word -> {
            double value;
            try {
                value = Double.parseDouble(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a number, found: " + word);
            }
            // Written so that NaN is refused too.
            if (!(value >= min && value <= max)) {
                // One message covers both ends; brigadier reports too low and too high separately.
                throw new CommandSyntaxException("Number must be from " + min + " to " + max + ", found: " + word);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
