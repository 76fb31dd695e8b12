package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the side delegate of a PokemonEntity; on the client it is the PokemonClientDelegate that
 * plays the dummy's animations.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = PokemonEntity.class, remap = false)
public interface PokemonEntityAccessor {

    @Accessor(value = "delegate", remap = false)
    PokemonSideDelegate getDelegate();
}
