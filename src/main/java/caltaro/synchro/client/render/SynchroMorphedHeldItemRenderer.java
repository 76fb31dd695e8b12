package caltaro.synchro.client.render;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Client-only. Shows the player's main-hand item on the morph dummy for one render.
 */
@Environment(EnvType.CLIENT)
public class SynchroMorphedHeldItemRenderer {

    /** Called before the morph dummy is rendered. Mirrors the player’s main-hand item onto the entity. */
    public static void beforeRender(class_1657 player, PokemonEntity dummy) {
        class_1799 stack = player.method_6047();
        dummy.setShownItem(stack.method_7960() ? class_1799.field_8037 : stack);
    }

    /** Called after the morph dummy is rendered. Prevents a persistent display of the item. */
    public static void afterRender(PokemonEntity dummy) {
        // Must follow every beforeRender. Otherwise the dummy keeps the last item.
        dummy.setShownItem(class_1799.field_8037);
    }
}
