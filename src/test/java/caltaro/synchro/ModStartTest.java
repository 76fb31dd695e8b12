package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModStartTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    @Test
    void startRegistersItemTabConfigAndCommands() {
        var id = class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "synchro_machine");
        assertEquals(CobblemonSynchroMachine.SYNCHRO_MACHINE, class_7923.field_41178.method_10223(id));
        assertEquals("Synchro Machine", CobblemonSynchroMachine.SYNCHRO_MACHINE.method_7848().getString());
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("synchro-xp.json")));
        assertTrue(TestGame.text("/synchro morph Player pikachu").contains("Morphed Player into Pikachu"));
    }
}
