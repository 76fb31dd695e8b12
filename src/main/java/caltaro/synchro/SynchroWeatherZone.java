package caltaro.synchro;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A patch of weather opened by a weather move around its user. It lasts 30 seconds and acts on the
 * players standing within 8 blocks of where it was opened.
 */
public class SynchroWeatherZone {

    public enum Weather {
        RAIN("It started to rain!", Set.of(), class_2398.field_11202),
        SANDSTORM("A sandstorm kicked up!", Set.of("rock", "ground", "steel"), class_2398.field_11203),
        HAIL("It started to hail!", Set.of("ice"), class_2398.field_28013);

        public final String message;
        /** Types the weather does not hurt. */
        private final Set<String> sparedTypes;
        private final class_2394 particle;

        Weather(String message, Set<String> sparedTypes, class_2394 particle) {
            this.message = message;
            this.sparedTypes = sparedTypes;
            this.particle = particle;
        }
    }

    private static final int DURATION_TICKS = 30 * 20;
    private static final double RADIUS = 8.0;
    private static final float WEATHER_DAMAGE = 1.0f;

    private static final List<SynchroWeatherZone> ZONES = new ArrayList<>();

    private final UUID owner;
    private final class_243 center;
    private final Weather weather;
    private int ticksLeft = DURATION_TICKS;

    private SynchroWeatherZone(UUID owner, class_243 center, Weather weather) {
        this.owner = owner;
        this.center = center;
        this.weather = weather;
    }

    /** Opens a zone of this weather centred on the player. */
    public static void open(class_3222 owner, Weather weather) {
        ZONES.add(new SynchroWeatherZone(owner.method_5667(), owner.method_19538(), weather));
    }

    /** Removes the zones this player opened. */
    public static void clear(class_3222 owner) {
        ZONES.removeIf(zone -> zone.owner.equals(owner.method_5667()));
    }

    /**
     * Called every server tick: counts each zone down and applies its weather once a second to the
     * players inside it.
     */
    public static void tickAll(class_3218 world, List<class_3222> players) {
        Iterator<SynchroWeatherZone> it = ZONES.iterator();
        while (it.hasNext()) {
            SynchroWeatherZone zone = it.next();
            if (--zone.ticksLeft <= 0) {
                it.remove();
                continue;
            }
            if (zone.ticksLeft % 20 != 0) continue;
            world.method_14199(zone.weather.particle, zone.center.field_1352, zone.center.field_1351 + 3,
                    zone.center.field_1350, 20, RADIUS / 2, 1.0, RADIUS / 2, 0.0);
            for (class_3222 player : players) {
                if (player.method_19538().method_1025(zone.center) > RADIUS * RADIUS) continue;
                zone.applyTo(player);
            }
        }
    }

    private void applyTo(class_3222 player) {
        if (weather == Weather.RAIN) {
            // Rain puts out burning players, morphed or not.
            if (player.method_5809()) player.method_5646();
            return;
        }
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        for (ElementalType type : pokemon.getTypes()) {
            if (weather.sparedTypes.contains(type.getName().toLowerCase(Locale.ROOT))) return;
        }
        player.method_5643(player.method_51469().method_48963().method_48831(), WEATHER_DAMAGE);
    }
}
