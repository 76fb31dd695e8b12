package caltaro.synchro.client.render;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.class_898;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.api.SynchroPuppet;
import caltaro.synchro.mixin.client.LimbAnimatorAccessor;
import caltaro.synchro.mixin.client.PokemonEntityAccessor;
import caltaro.synchro.network.SynchroMorphAnimator;

/**
 * Client-only. Draws a morphed player as its morph: a PokemonEntity dummy per player built from
 * the morph data, or, while transformed, the mob or the player copied. The dummy is rebuilt only
 * when the look (species, aspects, cosmetic item, emote) changes, so animations playing on it
 * survive ordinary morph updates.
 */
@Environment(EnvType.CLIENT)
public class SynchroMorphRenderer {

    private static final String TRANSFORM_TARGET_KEY = "synchro_transform_target";

    private record StandIn(String look, class_1297 entity) {}

    private static final Map<UUID, StandIn> STAND_INS = new HashMap<>();

    /**
     * Renders the player's stand-in in the player's place. Returns false, and drops any old
     * stand-in, when the player is not morphed and should be drawn as a player.
     */
    public static boolean render(class_898 dispatcher, class_1657 player, double x, double y, double z,
                                 float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        // A copied player drawn as a stand-in is drawn as it is.
        if (STAND_INS.values().stream().anyMatch(s -> s.entity() == player)) return false;
        class_2487 morph = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morph == null || morph.method_33133()) {
            drop(player);
            return false;
        }
        class_1297 standIn = standIn(player, morph);
        if (standIn == null) return false;

        if (standIn instanceof PokemonEntity dummy) {
            ((SynchroPuppet) dummy).synchro$setTargetPlayer(player);
            LimbAnimatorAccessor from = (LimbAnimatorAccessor) player.field_42108;
            LimbAnimatorAccessor to = (LimbAnimatorAccessor) dummy.field_42108;
            to.setPos(from.getPos());
            to.setSpeed(from.getSpeed());
            to.setPrevSpeed(from.getPrevSpeed());
            // The emote is a Cobblemon pose name; without one the dummy takes its own poses. The
            // emote is part of the look, so a cleared emote gives a dummy no pose was forced on.
            String emote = morph.method_10558("emote");
            if (!emote.isEmpty() && ((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate) {
                delegate.setPose(emote);
            }
            SynchroMorphedHeldItemRenderer.beforeRender(player, dummy);
            dispatcher.method_3954(dummy, x, y, z, yaw, tickDelta, matrices, consumers, light);
            SynchroMorphedHeldItemRenderer.afterRender(dummy);
        } else {
            dispatcher.method_3954(standIn, x, y, z, yaw, tickDelta, matrices, consumers, light);
        }
        return true;
    }

    private static class_1297 standIn(class_1657 player, class_2487 morph) {
        class_2487 transform = morph.method_10562(TRANSFORM_TARGET_KEY);
        class_638 world = (class_638) player.method_37908();
        String look;
        if (transform.method_10545("targetPlayerUuid")) {
            look = "player:" + transform.method_25926("targetPlayerUuid");
        } else if (transform.method_10545("entityType") && !transform.method_10545("pokemonNbt")
                && !transform.method_10558("entityType").startsWith("cobblemon:")) {
            look = "mob:" + transform.method_10558("entityType");
        } else {
            class_2487 pokemonNbt = transform.method_10545("pokemonNbt") ? transform.method_10562("pokemonNbt") : morph;
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(world.method_30349(), pokemonNbt);
            if (pokemon == null) return null;
            look = "pokemon:" + pokemon.getSpecies().getName() + pokemon.getAspects()
                    + pokemon.getCosmeticItem() + morph.method_10558("emote");
            StandIn old = STAND_INS.get(player.method_5667());
            if (old != null && old.look().equals(look)) return old.entity();
            PokemonEntity dummy = new PokemonEntity(world, pokemon);
            STAND_INS.put(player.method_5667(), new StandIn(look, dummy));
            SynchroMorphAnimator.register(player, dummy);
            return dummy;
        }

        StandIn old = STAND_INS.get(player.method_5667());
        if (old != null && old.look().equals(look)) return old.entity();
        SynchroMorphAnimator.unregister(player);
        class_1297 entity;
        if (look.startsWith("player:")) {
            entity = new class_742(world, new GameProfile(transform.method_25926("targetPlayerUuid"),
                    transform.method_10558("targetPlayerName")));
        } else {
            class_1299<?> type = class_7923.field_41177.method_10223(
                    class_2960.method_60654(transform.method_10558("entityType")));
            entity = type == null ? null : type.method_5883(world);
            if (entity == null) return null;
        }
        STAND_INS.put(player.method_5667(), new StandIn(look, entity));
        return entity;
    }

    private static void drop(class_1657 player) {
        if (STAND_INS.remove(player.method_5667()) != null) {
            SynchroMorphAnimator.unregister(player);
        }
    }
}
