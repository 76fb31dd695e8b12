// Stand-in for Cobblemon's PokemonEntity.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_4048;

/** A Pokémon in the world: sized by its species, named after it, walking by its navigation. */
public class PokemonEntity extends class_1308 {
    /** Client delegate in a client world, server delegate otherwise. */
    public PokemonSideDelegate delegate;
    private final Pokemon pokemon;
    private class_1799 shownItem = class_1799.field_8037;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(Cobblemon.POKEMON_ENTITY, world);
        this.pokemon = pokemon;
        this.delegate = world != null && world.method_8608() ? new PokemonClientDelegate(this) : new PokemonServerDelegate();
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** The item drawn in the Pokémon's hand (client). */
    public void setShownItem(class_1799 stack) {
        shownItem = stack;
    }

    public class_1799 getShownItem() {
        return shownItem;
    }

    /** The species hitbox times its base scale. */
    @Override
    protected class_4048 getBaseDimensions() {
        if (pokemon == null) return super.getBaseDimensions();
        Species species = pokemon.getSpecies();
        return species.getHitbox().method_18383(species.getBaseScale());
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43471("cobblemon.species." + pokemon.getSpecies().showdownId() + ".name");
    }

    @Override
    public void tick() {
        super.tick();
        delegate.tick();
    }

    /** Called by the renderer each frame it draws this entity: client animations advance. */
    public void onRendered() {
        if (delegate instanceof PokemonClientDelegate client) client.tick();
    }
}
