package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1297;
import net.minecraft.class_1320;
import net.minecraft.class_6880;

/** Small readers of the local player's state for the effect tests. */
final class Readout {
    private Readout() {}

    static double attr(class_6880<class_1320> attribute) {
        return TestGame.player().getAttributeValue(attribute);
    }

    static Pokemon mon() {
        return Pokemon.Companion.loadFromNBT(TestGame.player().method_37908().method_30349(), TestGame.morph());
    }

    static int morphInt(String key) {
        return TestGame.morph().method_10550(key);
    }

    /** Runs a spawning verb (`spawn ...`, `mob ...`, `join ...`) and returns what it spawned. */
    @SuppressWarnings("unchecked")
    static <T extends class_1297> T spawn(String verb) {
        String line = TestGame.text(verb);
        return (T) TestGame.game().entity(Integer.parseInt(line.substring(line.lastIndexOf('#') + 1).trim()));
    }
}
