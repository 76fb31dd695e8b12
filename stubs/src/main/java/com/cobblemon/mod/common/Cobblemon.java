// Stand-in for Cobblemon's mod entry point: registers its items, sounds, species, moves and entity type.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.item.interactive.EtherItem;
import com.cobblemon.mod.common.item.interactive.VitaminItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class Cobblemon {
    /** Plain items: evolution stones and the cosmetic. */
    private static final String[] PLAIN = {"thunder_stone", "fire_stone", "water_stone", "leaf_stone", "ice_stone", "party_hat"};
    /** Held items (one per stack). */
    private static final String[] HELD = ("choice_band choice_specs choice_scarf life_orb muscle_band wise_glasses black_belt "
            + "charcoal charcoal_stick dragon_fang fairy_feather hard_stone magnet metal_coat miracle_seed mystic_water "
            + "never_melt_ice poison_barb sharp_beak silk_scarf silver_powder soft_sand spell_tag twisted_spoon iron_ball "
            + "eviolite assault_vest leftovers black_sludge sticky_barb flame_orb toxic_orb shell_bell lucky_egg soothe_bell").split(" ");
    public static class_1299<PokemonEntity> POKEMON_ENTITY;

    private Cobblemon() {}

    /** Registers everything once (the host calls this before the mod starts). */
    public static void initialize() {
        if (POKEMON_ENTITY != null) return;
        for (String id : PLAIN) item(id, new class_1792(new class_1792.class_1793()));
        for (String id : HELD) item(id, new class_1792(new class_1792.class_1793().method_7889(1)));
        item("rare_candy", new CandyItem(CandyItem::toNextLevel));
        item("ether", new EtherItem(false));
        item("max_ether", new EtherItem(true));
        item("protein", new VitaminItem(Stats.ATTACK));
        Moves.all();
        for (Species s : PokemonSpecies.INSTANCE.getImplemented()) {
            sound(id("pokemon." + s.showdownId() + ".cry"));
            sound(id("pokemon." + s.showdownId() + ".ambient"));
        }
        for (ActionEffectTimeline t : ActionEffects.INSTANCE.getActionEffects().values()) sound(t.getSound());
        POKEMON_ENTITY = class_2378.method_10230(class_7923.field_41177, id("pokemon"), new class_1299<>(class_4048.of(1f, 1f),
                (type, world) -> new PokemonEntity(world, new Pokemon(PokemonSpecies.INSTANCE.getImplemented().iterator().next(), 1))));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("cobblemon", path);
    }

    private static void item(String path, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, id(path), item);
    }

    private static void sound(class_2960 id) {
        class_2378.method_10230(class_7923.field_41172, id, new class_3414(id));
    }
}
