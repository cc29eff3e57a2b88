// Stand-in for Minecraft's command source: the player, whose chat lines go to the host.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record CommandSourceStack(Consumer<String> chat) {
    /**
     * broadcast is ignored; Minecraft uses it to also tell operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        chat.accept(message.get().getString());
    }
}
