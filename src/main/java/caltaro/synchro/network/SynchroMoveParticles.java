/*
 * Spawns particles from the server world around a player for moves and morph changes. spawn picks
 * a particle by elemental type. With reach zero or less it bursts around the user; otherwise it
 * places puffs along the look ray from the eye and adds a wide burst for area targets. The
 * fixed-particle helpers all go through burst, which centres on the middle of the player's height.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import java.util.Locale;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Server-side particles for moves and morph changes, spawned through the server world so every
 * nearby client sees them.
 */
public class SynchroMoveParticles {

    /** Distance between two particle puffs along the look ray. */
    private static final double RAY_STEP = 1.0;

    /**
     * Particles of the move's type along the look ray up to {@code reach}, or around the user when
     * reach is 0 (status moves). Area moves spread wider around the user as well.
     */
    public static void spawn(class_3222 player, ElementalType type, MoveTarget target, double reach, class_243 look) {
        class_3218 world = player.method_51469();
        class_2394 particle = particleFor(type);
        // Zero or negative reach skips the ray entirely.
        if (reach <= 0) {
            burst(player, particle, 16, 0.6);
            return;
        }
        class_243 eye = player.method_33571();
        // Steps start one block out, not at the eye, and stop at the last whole step within reach.
        // Reach 4 puffs at 1, 2, 3 and 4; reach 0.5 puffs nowhere.
        for (double d = RAY_STEP; d <= reach; d += RAY_STEP) {
            // look is scaled as given, so a vector longer than one block stretches the spacing
            // between puffs.
            class_243 p = eye.method_1019(look.method_1021(d));
            world.method_14199(particle, p.field_1352, p.field_1351, p.field_1350, 2, 0.1, 0.1, 0.1, 0.01);
        }
        // Only these three targets add the 3.0-spread burst; other targets leave just the ray.
        if (target == MoveTarget.all || target == MoveTarget.allAdjacent || target == MoveTarget.allAdjacentFoes) {
            burst(player, particle, 24, 3.0);
        }
    }

    public static void spawnMorphBurst(class_3222 player) {
        burst(player, class_2398.field_11207, 30, 0.5);
    }

    public static void spawnDemorphBurst(class_3222 player) {
        burst(player, class_2398.field_11203, 30, 0.5);
    }

    public static void spawnTransformBurst(class_3222 player) {
        burst(player, class_2398.field_11214, 40, 0.6);
    }

    public static void spawnDetransformBurst(class_3222 player) {
        burst(player, class_2398.field_23190, 40, 0.6);
    }

    public static void spawnEvolutionBurst(class_3222 player, ElementalType type) {
        burst(player, particleFor(type), 60, 1.0);
    }

    private static void burst(class_3222 player, class_2394 particle, int count, double spread) {
        // Feet Y plus half the height puts the burst at mid-body, whatever the entity's size.
        player.method_51469().method_14199(particle,
                player.method_23317(), player.method_23318() + player.method_17682() / 2, player.method_23321(),
                count, spread, spread, spread, 0.05);
    }

    private static class_2394 particleFor(ElementalType type) {
        // A null type becomes the empty string and so falls to the default particle instead of
        // throwing.
        String name = type == null ? "" : type.getName().toLowerCase(Locale.ROOT);
        return switch (name) {
            case "fire" -> class_2398.field_11240;
            case "water" -> class_2398.field_11202;
            case "electric" -> class_2398.field_29644;
            case "ice" -> class_2398.field_28013;
            // Several types share one particle; any type not listed, such as normal, gets the
            // default.
            case "grass", "bug" -> class_2398.field_11211;
            case "poison", "ghost", "psychic", "dark" -> class_2398.field_11249;
            case "fairy" -> class_2398.field_11201;
            default -> class_2398.field_11205;
        };
    }
}
