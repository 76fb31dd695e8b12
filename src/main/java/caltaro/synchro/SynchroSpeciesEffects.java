package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

/**
 * Effects that come from the morph's species rather than its ability: lava swimmers resist fire,
 * a few species carry a lasting effect of their own, and spiky or poisonous bodies hurt whoever
 * strikes them. Species names are compared lowercased.
 */
public class SynchroSpeciesEffects {

    /** Lasting effects, re-applied every second like water breathing, so they never lapse. */
    private static final Map<String, class_6880<class_1291>> LASTING_EFFECTS = Map.of(
            "chinchou", class_1294.field_5925,
            "lanturn",  class_1294.field_5925,
            "umbreon",  class_1294.field_5925
    );

    private static final Set<String> SPIKY_SPECIES = Set.of("cacnea", "cacturne", "ferrothorn", "sandslash");
    private static final Set<String> POISONOUS_SPECIES = Set.of("qwilfish", "tentacruel", "grimer", "muk");

    private static final int LASTING_TICKS = 60;

    public static void applyPassive(class_3222 player, Pokemon pokemon) {
        var swim = pokemon.getSpecies().getBehaviour().getMoving().getSwim();
        if (swim.getCanSwimInLava() || swim.getCanWalkOnLava()) {
            player.method_6092(new class_1293(class_1294.field_5918, LASTING_TICKS, 0, false, false, false));
        }
        class_6880<class_1291> lasting = LASTING_EFFECTS.get(speciesName(pokemon));
        if (lasting != null) {
            player.method_6092(new class_1293(lasting, LASTING_TICKS, 0, false, false, false));
        }
    }

    public static void onHitReceived(class_3222 player, Pokemon pokemon, class_1309 attacker, float amount) {
        String name = speciesName(pokemon);
        if (SPIKY_SPECIES.contains(name)) {
            attacker.method_5643(player.method_51469().method_48963().method_48831(), attacker.method_6063() / 8f);
        } else if (POISONOUS_SPECIES.contains(name)) {
            attacker.method_6092(new class_1293(class_1294.field_5899, 100, 0));
        }
    }

    private static String speciesName(Pokemon pokemon) {
        return pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
    }
}
