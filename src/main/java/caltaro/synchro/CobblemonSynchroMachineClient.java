/*
 * Sets up the client side. It registers the client payload receivers, key bindings, keybind
 * handling and the HUD renderer. It then adds a built-in, default-enabled resource pack from the
 * mod's own container under MOD_ID:synchro_locators.
 */
package caltaro.synchro;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import caltaro.synchro.hud.SynchroHudRenderer;
import caltaro.synchro.keybind.SynchroKeybindHandler;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroClientNetwork;

/**
 * Marked client-only, so this initializer is not loaded on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public class CobblemonSynchroMachineClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Register client-side payload receivers
		SynchroClientNetwork.register();
		SynchroKeybinds.register();
		SynchroKeybindHandler.register();
		SynchroHudRenderer.register();

		// Built-in resource pack with the locator resources, enabled by default
		ResourceManagerHelper.registerBuiltinResourcePack(
				class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "synchro_locators"),
				FabricLoader.getInstance()
						.getModContainer(CobblemonSynchroMachine.MOD_ID).orElseThrow(),
				ResourcePackActivationType.DEFAULT_ENABLED);

	}
}
