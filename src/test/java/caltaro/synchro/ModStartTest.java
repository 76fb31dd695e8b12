/*
 * Checks what mod start registers: the Synchro Machine item and its creative tab, both config
 * files on disk, every payload type in its direction, a receiver for each client-to-server
 * payload, and the synchro command. configFile parses a file in the Fabric config folder as a JSON
 * object. Each registration is checked by trying it again and expecting Fabric to refuse.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import caltaro.synchro.network.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModStartTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    private static JsonObject configFile(String name) throws Exception {
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir().resolve(name)))
                .getAsJsonObject();
    }

    @Test
    void startRegistersItemTabConfigPayloadsReceiversAndCommands() throws Exception {
        var machine = CobblemonSynchroMachine.SYNCHRO_MACHINE;
        // Looking the item up by the mod id proves it sits in the item registry as
        // synchro_machine.
        assertEquals(machine, class_7923.field_41178.method_10223(
                class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "synchro_machine")));
        assertEquals("Synchro Machine", machine.method_7848().getString());
        // The machine does not stack.
        assertEquals(1, machine.getMaxCount());

        var tab = class_7923.field_44687.method_10223(class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "synchro_tab"));
        assertEquals(machine, tab.getIcon().method_7909());
        // The tab's icon is the machine and the machine is its only entry.
        assertEquals(List.of(machine), tab.getEntries().stream().map(class_1799::method_7909).toList());

        // fresh deleted this file before reloading the config, so it exists only because loading
        // writes the defaults back.
        JsonObject config = configFile("cobblemon-synchro-machine.json");
        assertTrue(config.get("requireItem").getAsBoolean());
        assertFalse(config.get("requireOwnership").getAsBoolean());
        assertEquals(3.0f, config.get("moveDamageMultiplier").getAsFloat());
        assertEquals(60, config.get("megaCooldownSeconds").getAsInt());
        JsonObject xp = configFile("synchro-xp.json");
        // The XP file only needs both keys here; their values are not pinned.
        assertTrue(xp.has("battleExpMultiplier") && xp.has("mcXpToPokemonExp"));

        // Every payload is registered once for its direction (again throws, as in Fabric), and each
        // client-to-server one has its receiver.
        for (var id : List.<class_8710.class_9154<?>>of(SynchroMorphPayload.ID, SynchroTeamPayload.ID,
                SynchroChooseReplacePayload.ID, SynchroEvoItemConfirmPayload.ID, SynchroEvolutionStatePayload.ID,
                SynchroPlayMoveAnimPayload.ID)) {
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(id, null));
        }
        for (var id : List.<class_8710.class_9154<?>>of(SynchroEmotePayload.ID, SynchroUseMovePayload.ID,
                SynchroSwapMovePayload.ID, SynchroSlotActionPayload.ID, SynchroOpenMenuPayload.ID,
                SynchroDetransformPayload.ID, SynchroTransformPayload.ID, SynchroEvolvePayload.ID,
                SynchroToggleMorphPayload.ID, SynchroSetCosmeticPayload.ID)) {
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playC2S().register(id, null));
            // A false result from Fabric means a receiver already exists for the id.
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(id, (payload, context) -> {}), id.id().toString());
        }

        // The command is registered and answers with feedback naming the player and the species.
        assertTrue(TestGame.text("/synchro morph Player pikachu").contains("[feedback] Morphed Player into Pikachu"));
    }
}
