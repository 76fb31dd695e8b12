/*
 * Sets the mod up on the common side. Loading the class registers the machine item and its
 * creative tab through static fields. onInitialize then runs a fixed sequence: it loads config,
 * forces attachment registration, hooks the commands, declares sixteen payload types, and wires up
 * the gameplay handlers, passive effects, XP listener and mega compatibility. The payload types
 * are declared before any handler registration call.
 */
package caltaro.synchro;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import caltaro.synchro.command.SynchroCommands;
import caltaro.synchro.item.SynchroMachineItem;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroDetransformHandler;
import caltaro.synchro.network.SynchroDetransformPayload;
import caltaro.synchro.network.SynchroEmoteHandler;
import caltaro.synchro.network.SynchroEmotePayload;
import caltaro.synchro.network.SynchroEvoItemConfirmPayload;
import caltaro.synchro.network.SynchroEvolutionStatePayload;
import caltaro.synchro.network.SynchroEvolveHandler;
import caltaro.synchro.network.SynchroEvolvePayload;
import caltaro.synchro.network.SynchroItemUseHandler;
import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroOpenMenuHandler;
import caltaro.synchro.network.SynchroOpenMenuPayload;
import caltaro.synchro.network.SynchroPlayMoveAnimPayload;
import caltaro.synchro.network.SynchroSetCosmeticHandler;
import caltaro.synchro.network.SynchroSetCosmeticPayload;
import caltaro.synchro.network.SynchroSlotActionPayload;
import caltaro.synchro.network.SynchroSwapMoveHandler;
import caltaro.synchro.network.SynchroSwapMovePayload;
import caltaro.synchro.network.SynchroTeamHandler;
import caltaro.synchro.network.SynchroTeamPayload;
import caltaro.synchro.network.SynchroToggleMorphHandler;
import caltaro.synchro.network.SynchroToggleMorphPayload;
import caltaro.synchro.network.SynchroTransformHandler;
import caltaro.synchro.network.SynchroTransformPayload;
import caltaro.synchro.network.SynchroUseMovePayload;

/**
 * Entry point for the common initializer. The static item and tab fields below are registered
 * during class initialization, which finishes before onInitialize runs on this instance.
 */
public class CobblemonSynchroMachine implements ModInitializer {
    /**
     * Namespace for every identifier this class registers and the name of the shared logger; the
     * client initializer reuses it for its resource pack id and mod container lookup.
     */
    public static final String MOD_ID = "cobblemon-synchro-machine";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Registers the Synchro Machine item under MOD_ID:synchro_machine in the item registry, built
     * with a stack limit of 1; the tab below refers to this exact instance.
     */
    public static final class_1792 SYNCHRO_MACHINE = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "synchro_machine"),
            new SynchroMachineItem(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Registers a creative tab titled "Synchro Machine" whose icon and single entry are the
     * machine item. SYNCHRO_MACHINE is declared above this field, so it is already assigned
     * whenever these lambdas run.
     */
    public static final class_1761 SYNCHRO_TAB = class_2378.method_10230(
            class_7923.field_44687,
            class_2960.method_60655(MOD_ID, "synchro_tab"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43470("Synchro Machine"))
                    .method_47320(() -> new class_1799(SYNCHRO_MACHINE))
                    .method_47317((displayContext, entries) -> {
                        entries.method_45421(SYNCHRO_MACHINE);
                    })
                    .method_47324()
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Booting up the Synchro Machine!");
        // Config loading comes before every other step here, so it has finished before any of the
        // registrations below.
        SynchroConfig.load();
        SynchroAttachments.register();

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                SynchroCommands.register(dispatcher)
        );

        // ── Server → Client payloads ──────────────────────────────────────
        PayloadTypeRegistry.playS2C().register(SynchroMorphPayload.ID, SynchroMorphPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SynchroTeamPayload.ID, SynchroTeamPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SynchroChooseReplacePayload.ID, SynchroChooseReplacePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SynchroEvoItemConfirmPayload.ID, SynchroEvoItemConfirmPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SynchroEvolutionStatePayload.ID, SynchroEvolutionStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SynchroPlayMoveAnimPayload.ID, SynchroPlayMoveAnimPayload.CODEC);

        // ── Client → Server payloads ──────────────────────────────────────
        PayloadTypeRegistry.playC2S().register(SynchroEmotePayload.ID, SynchroEmotePayload.CODEC);
        // Ten payload types travel from client to server. Each registration pairs an ID with the
        // codec that both sides use to encode and decode it.
        PayloadTypeRegistry.playC2S().register(SynchroUseMovePayload.ID, SynchroUseMovePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroSwapMovePayload.ID, SynchroSwapMovePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroSlotActionPayload.ID, SynchroSlotActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroOpenMenuPayload.ID, SynchroOpenMenuPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroDetransformPayload.ID, SynchroDetransformPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroTransformPayload.ID, SynchroTransformPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroEvolvePayload.ID, SynchroEvolvePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroToggleMorphPayload.ID, SynchroToggleMorphPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SynchroSetCosmeticPayload.ID, SynchroSetCosmeticPayload.CODEC);

        // Keep these calls after the payload declarations above: Fabric refuses a receiver for a
        // payload type that has not been declared yet.
        SynchroMoveHandler.register();
        SynchroSwapMoveHandler.register();
        SynchroTeamHandler.register();
        SynchroOpenMenuHandler.register();
        SynchroDetransformHandler.register();
        SynchroTransformHandler.register();
        SynchroPassiveEffects.register();
        SynchroEvolveHandler.register();
        SynchroItemUseHandler.register();
        SynchroToggleMorphHandler.register();
        SynchroEmoteHandler.register();
        SynchroSetCosmeticHandler.register();

        SynchroXpConfig.load();
        SynchroXpBattleListener.register();
        SynchroMegaCompat.register();
    }
}
