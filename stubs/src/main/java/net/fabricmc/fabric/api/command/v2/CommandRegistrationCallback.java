// Stand-in for Fabric API's CommandRegistrationCallback: fired when the server builds its command dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_5455;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registries, environment) -> {
        for (CommandRegistrationCallback listener : listeners) listener.register(dispatcher, registries, environment);
    });

    void register(CommandDispatcher<class_2168> dispatcher, class_5455 registries, RegistrationEnvironment environment);

    /** Which kind of server the commands are for. */
    enum RegistrationEnvironment { ALL, DEDICATED, INTEGRATED }
}
