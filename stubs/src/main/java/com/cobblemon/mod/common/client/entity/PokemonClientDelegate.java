// Stand-in for Cobblemon's PokemonClientDelegate.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;
import host.Trace;

import java.util.Objects;
import java.util.Set;

/** Client side of a Pokémon entity: its model and animations. */
public class PokemonClientDelegate extends PosableState implements PokemonSideDelegate {
    private final PokemonEntity entity;
    private Species modelSpecies;
    private PosableModel model;
    private String pose;
    private Set<String> primaryAnimation = Set.of();

    public PokemonClientDelegate(PokemonEntity entity) {
        this.entity = entity;
    }

    /** The model of the entity's current species. */
    @Override
    public PosableModel getCurrentModel() {
        Species species = entity.getPokemon().getSpecies();
        if (species != modelSpecies) {
            modelSpecies = species;
            model = new PosableModel(species.getModelParts());
        }
        return model;
    }

    /** Plays these animations, in order, ahead of the current ones (traced as "[render] anim"). */
    public void addFirstAnimation(Set<String> animation) {
        primaryAnimation = animation;
        Trace.emit("render", "anim " + entity.getPokemon().getSpecies().getName() + " #" + entity.method_5628() + " " + animation);
    }

    /** The pose forced by setPose, null until one is. */
    public String getPose() {
        return pose;
    }

    /** Forces a named pose (an emote); a change is traced. Like Kotlin's non-null parameter, null throws. */
    public void setPose(String pose) {
        if (pose == null) throw new NullPointerException("Parameter specified as non-null is null: method setPose, parameter pose");
        if (Objects.equals(pose, this.pose)) return;
        this.pose = pose;
        Trace.emit("render", "pose " + entity.getPokemon().getSpecies().getName() + " #" + entity.method_5628() + " " + pose);
    }

    @Override
    public void tick() {
        updateAnimations(0.05f);
    }
}
