// Stand-in for brigadier's argument type: turns one word into a value or refuses it.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes a whole word; brigadier's parse reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
