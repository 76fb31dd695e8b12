package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * TOGGLE_MORPH
 *
 * Morphs/demorphs the player in place using the currently selected
 * active slot. Does NOT open the Team Selector UI.
 *
 * Morphing (OFF → ON):  resolves the active slot's Pokemon and applies it
 *   as the synchro morph.
 *
 * Demorphing (ON → OFF): removes the morph entirely, returning to the
 *   player's unmorphed form.
 *
 * Direction: C2S only. No payload body.
 */
public record SynchroToggleMorphPayload() implements class_8710 {

    public static final class_8710.class_9154<SynchroToggleMorphPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-synchro-machine", "toggle_morph"));

    /**
     * There is no body. The codec always yields one fixed instance, and the server reads all state
     * from the player's attachments.
     */
    public static final class_9139<class_9129, SynchroToggleMorphPayload> CODEC =
            class_9139.method_56431(new SynchroToggleMorphPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
