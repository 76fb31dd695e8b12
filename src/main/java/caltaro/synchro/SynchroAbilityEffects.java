/*
 * Maps the morph Pokémon's lowercased ability name to combat and stat effects for a morphed
 * player. Moves whose name contains a boosted family fragment get a fixed 1.2 damage multiplier. A
 * periodic passive call sets or removes attribute modifiers, and hook methods react when the
 * player is hit or hits. Each entry point reads the ability fresh from the Pokemon, so a changed
 * ability takes effect on the next call. Contact reactions, except the barb damage, roll against
 * the player's world random.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Effects of the morph's ability: move-family damage boosts, passive attribute modifiers and
 * contact effects when hitting or being hit. Ability names are compared lowercased.
 */
public class SynchroAbilityEffects {

    /**
     * A move gets this once, on the first matching fragment, even if it contains several fragments
     * of its family.
     */
    private static final float FAMILY_BOOST = 1.2f;
    /**
     * Compared against a float below 1 from the world random, so 0.3 fires on about three hits in
     * ten.
     */
    private static final float CONTACT_CHANCE = 0.3f;

    /** Ability → name fragments of the move families it boosts. */
    private static final Map<String, List<String>> MOVE_FAMILY_BOOSTS = Map.of(
            "ironfist",     List.of("punch"),
            "strongjaw",    List.of("fang", "bite", "crunch"),
            "megalauncher", List.of("pulse"),
            "sharpness",    List.of("slash", "cut", "blade")
    );

    /**
     * Fixed identifiers make the modifier set on one call the same one that a later removeModifier
     * call names.
     */
    private static final class_2960 ATTACK_ID =
            class_2960.method_60655("cobblemon-synchro-machine", "ability_attack");
    private static final class_2960 SPEED_ID =
            class_2960.method_60655("cobblemon-synchro-machine", "ability_speed");

    /** Multiplier for a move, by its lowercased name. */
    public static float getDamageMultiplier(Pokemon pokemon, String moveName) {
        // An ability missing from the map gives null here. moveName is matched as given, so it
        // must already be lowercased. Example: ironfist with "drainpunch" contains "punch" and
        // returns 1.2.
        List<String> families = MOVE_FAMILY_BOOSTS.get(abilityName(pokemon));
        if (families == null) return 1.0f;
        for (String family : families) {
            if (moveName.contains(family)) return FAMILY_BOOST;
        }
        return 1.0f;
    }

    /** Once a second: the ability's attribute modifier, and none of the others'. */
    public static void applyPassive(class_3222 player, Pokemon pokemon) {
        switch (abilityName(pokemon)) {
            // Huge Power and Pure Power double the attack damage.
            case "hugepower", "purepower" -> {
                SynchroPassiveEffects.setModifier(player, class_5134.field_23721, ATTACK_ID, 1.0,
                        class_1322.class_1323.field_6330);
                // Removing the other ability's modifier keeps at most one of the two on the player
                // when the morph's ability changes between calls.
                SynchroPassiveEffects.removeModifier(player, class_5134.field_23719, SPEED_ID);
            }
            case "speedboost", "quickfeet" -> {
                SynchroPassiveEffects.setModifier(player, class_5134.field_23719, SPEED_ID, 0.2,
                        class_1322.class_1323.field_6330);
                SynchroPassiveEffects.removeModifier(player, class_5134.field_23721, ATTACK_ID);
            }
            // Every other ability clears both modifiers, so nothing lingers from a previous morph.
            default -> clearAllAbilityModifiers(player);
        }
    }

    /**
     * Removes both modifier IDs regardless of which ability set them; it is also the default
     * branch of applyPassive.
     */
    public static void clearAllAbilityModifiers(class_3222 player) {
        SynchroPassiveEffects.removeModifier(player, class_5134.field_23721, ATTACK_ID);
        SynchroPassiveEffects.removeModifier(player, class_5134.field_23719, SPEED_ID);
    }

    /** Contact abilities answer a hit on the morphed player. */
    public static void onHitReceived(class_3222 player, Pokemon pokemon, class_1309 attacker, float amount) {
        switch (abilityName(pokemon)) {
            case "static" -> {
                // Rolls once per hit; a failed roll does nothing. The effect lasts 100 ticks at
                // amplifier 1.
                if (rolls(player)) attacker.method_6092(new class_1293(class_1294.field_5909, 100, 1));
            }
            case "flamebody" -> {
                if (rolls(player)) attacker.method_5639(5.0f);
            }
            case "poisonpoint" -> {
                if (rolls(player)) attacker.method_6092(new class_1293(class_1294.field_5899, 100, 0));
            }
            // These two abilities never roll: every hit returns one eighth of the attacker's
            // method_6063 value, e.g. 20 gives 2.5.
            case "roughskin", "ironbarbs" -> attacker.method_5643(
                    player.method_51469().method_48963().method_48831(), attacker.method_6063() / 8f);
            default -> {}
        }
    }

    /** Poison Touch poisons what the morphed player hits. */
    public static void onHitDealt(class_3222 player, Pokemon pokemon, class_1309 target, float amount) {
        // Only this ability reacts to dealt hits. The name check comes first, so other abilities
        // draw no random value.
        if ("poisontouch".equals(abilityName(pokemon)) && rolls(player)) {
            target.method_6092(new class_1293(class_1294.field_5899, 100, 0));
        }
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the server's default locale, so map keys
     * still match.
     */
    private static String abilityName(Pokemon pokemon) {
        return pokemon.getAbility().getName().toLowerCase(Locale.ROOT);
    }

    private static boolean rolls(class_3222 player) {
        return player.method_51469().method_8409().method_43057() < CONTACT_CHANCE;
    }
}
