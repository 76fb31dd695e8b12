package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroWeatherZone;

/**
 * Background effects of a move on the world around its user. Weather moves open a weather zone;
 * other moves leave the world as it is.
 */
public class SynchroMoveEnvironment {

    private static final Map<String, SynchroWeatherZone.Weather> WEATHER_MOVES = Map.of(
            "raindance", SynchroWeatherZone.Weather.RAIN,
            "sandstorm", SynchroWeatherZone.Weather.SANDSTORM,
            "hail",      SynchroWeatherZone.Weather.HAIL,
            "snowscape", SynchroWeatherZone.Weather.HAIL
    );

    public static void apply(class_3222 player, Pokemon pokemon, Move move) {
        SynchroWeatherZone.Weather weather = WEATHER_MOVES.get(move.getName().toLowerCase(Locale.ROOT));
        if (weather == null) return;
        SynchroWeatherZone.open(player, weather);
        player.method_7353(class_2561.method_43470(weather.message), false);
    }
}
