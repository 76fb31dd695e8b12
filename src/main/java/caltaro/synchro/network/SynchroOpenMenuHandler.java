/*
 * Receives the open-menu payload and queues handling as a server task. There it applies the
 * config's requireItem gate, then sends the team from getOrInitTeam through the evolution checker.
 * Nothing in the payload is read; only the sending player matters.
 */
package caltaro.synchro.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroConfig;

/**
 * Handles OPEN_MENU payloads: sends the saved team, as a plain use of the machine does. With
 * requireItem on, the player must carry a Synchro Machine.
 */
public class SynchroOpenMenuHandler {

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(
                SynchroOpenMenuPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        handle(context.player())
                )
        );
    }

    private static void handle(class_3222 player) {
        // With requireItem off, the inventory is never scanned.
        if (SynchroConfig.get().requireItem && !carriesMachine(player)) {
            // Passing true shows the refusal in the action bar rather than in chat.
            player.method_7353(class_2561.method_43470("You need a Synchro Machine to open the Synchro Menu."), true);
            return;
        }
        SynchroEvolutionChecker.sendTeamWithEvolutions(player, SynchroTeamHandler.getOrInitTeam(player));
    }

    private static boolean carriesMachine(class_3222 player) {
        var inventory = player.method_31548();
        // Checks every slot the inventory reports and returns on the first Synchro Machine found
        // anywhere in it.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7909() == CobblemonSynchroMachine.SYNCHRO_MACHINE) return true;
        }
        return false;
    }
}
