/*
 * Turns the item in the player's off hand into modifiers and side effects for their synchro
 * Pokémon. These cover damage, speed, defense, special defense and XP multipliers, a passive tick
 * and a post-hit reaction. Every entry point reads the off-hand item's registry id as text and
 * matches it against fixed cobblemon ids. An empty hand or an unlisted item therefore yields a
 * neutral 1.0 or no action. The methods keep no state between calls.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Centralized held-item effect logic driven by the off-hand slot.
 */
public class SynchroHeldItemEffects {

    // ── Item ID helper ───────────────────────────────────────────────────────

    public static String getHeldItemId(class_3222 player) {
        class_1799 offHand = player.method_6079();
        // An empty hand maps to an empty string, which no case below matches, so every caller
        // falls through to its neutral result.
        if (offHand.method_7960()) return "";
        return class_7923.field_41178.method_10221(offHand.method_7909()).toString();
    }

    // ── Power and type-boost items ───────────────────────────────────────────

    /**
     * Returns a damage multiplier for power items (Choice Band/Specs, Life Orb, Muscle Band, Wise Glasses) and for
     * type-boost items matching the move's elemental type.
     */
    public static float getDamageMultiplier(class_3222 player, Move move, Pokemon attacker) {
        String item = getHeldItemId(player);
        if (item.isEmpty()) return 1.0f;

        // A special move is never physical, and a status move is neither, so status moves always
        // get 1.0 from the category-based items.
        boolean isSpecial = move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSPECIAL());
        boolean isPhysical = !isSpecial && !move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSTATUS());
        // Lower-casing with Locale.ROOT lets the type name match the lowercase literals below
        // under any default locale.
        String moveType = move.getTemplate().getElementalType().getName().toLowerCase(Locale.ROOT);

        // Only the one off-hand item is read, so at most one multiplier applies. For example,
        // charcoal with a fire move gives 1.2, and Choice Band with a special move gives 1.0.
        return switch (item) {
            case "cobblemon:choice_band" -> isPhysical ? 1.5f : 1.0f;
            case "cobblemon:choice_specs" -> isSpecial ? 1.5f : 1.0f;
            // Life Orb boosts any damaging move but not status moves; its recoil is applied
            // separately in onHitDealt.
            case "cobblemon:life_orb" -> (isPhysical || isSpecial) ? 1.3f : 1.0f;
            case "cobblemon:muscle_band" -> isPhysical ? 1.1f : 1.0f;
            case "cobblemon:wise_glasses" -> isSpecial ? 1.1f : 1.0f;
            case "cobblemon:black_belt" -> "fighting".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:charcoal", "cobblemon:charcoal_stick" -> "fire".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:dragon_fang" -> "dragon".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:fairy_feather" -> "fairy".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:hard_stone" -> "rock".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:magnet" -> "electric".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:metal_coat" -> "steel".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:miracle_seed" -> "grass".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:mystic_water" -> "water".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:never_melt_ice" -> "ice".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:poison_barb" -> "poison".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:sharp_beak" -> "flying".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:silk_scarf" -> "normal".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:silver_powder" -> "bug".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:soft_sand" -> "ground".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:spell_tag" -> "ghost".equals(moveType) ? 1.2f : 1.0f;
            case "cobblemon:twisted_spoon" -> "psychic".equals(moveType) ? 1.2f : 1.0f;
            default -> 1.0f;
        };
    }

    // ── Speed modifiers ──────────────────────────────────────────────────────

    /**
     * Speed multiplier for the synchro Pokémon based on held item.
     */
    public static float getSpeedMultiplier(class_3222 player) {
        return switch (getHeldItemId(player)) {
            case "cobblemon:choice_scarf" -> 1.5f;
            case "cobblemon:iron_ball"    -> 0.5f;
            default -> 1.0f;
        };
    }

    // ── Eviolite (physical defense) ──────────────────────────────────────────

    /**
     * Defense multiplier for Eviolite holders whose synchro Pokémon can still evolve.
     */
    public static float getDefMultiplier(class_3222 player, Pokemon pokemon) {
        // Eviolite is the only item checked here, and a Pokémon with no listed evolution gets 1.0
        // even while holding it.
        if (!"cobblemon:eviolite".equals(getHeldItemId(player))) return 1.0f;
        return canEvolve(pokemon) ? 1.5f : 1.0f;
    }

    // ── Eviolite (special defense) + Assault Vest ────────────────────────────

    /**
     * Special defense multiplier for Assault Vest (always) or Eviolite (when evolution remains).
     */
    public static float getSpDefMultiplier(class_3222 player, Pokemon pokemon) {
        // Assault Vest gives 1.5 regardless of the Pokémon, while Eviolite reuses the same
        // evolution check as physical defense.
        return switch (getHeldItemId(player)) {
            case "cobblemon:assault_vest" -> 1.5f;
            case "cobblemon:eviolite"     -> canEvolve(pokemon) ? 1.5f : 1.0f;
            default -> 1.0f;
        };
    }

    // ── Held-item passive ticks ──────────────────────────────────────────────

    /** Applies end-of-turn style passives of the off-hand item. */
    public static void applyPassiveTick(class_3222 player, Pokemon synchro) {
        String item = getHeldItemId(player);
        if (item.isEmpty()) return;

        // Fractions are of the player's maximum health. With 20 max health, Leftovers heals 1.25
        // per call and Sticky Barb deals 2.5.
        switch (item) {
            case "cobblemon:leftovers"           -> healFraction(player, 1f / 16f);
            // A Pokémon with Poison as either type heals by 1/16; any other holder takes 1/8 as
            // damage.
            case "cobblemon:black_sludge"        -> {
                if (isPoisonType(synchro)) healFraction(player, 1f / 16f);
                else damageFraction(player, 1f / 8f);
            }
            case "cobblemon:sticky_barb"         -> damageFraction(player, 1f / 8f);
            // Ignition happens only while the player is not already on fire.
            case "cobblemon:flame_orb"           -> { if (!player.method_5809()) player.method_5639(4.0f); }
            // Reapplies a 100-tick effect at amplifier 0 on every call, so the effect never lapses
            // while calls come less than 100 ticks apart.
            case "cobblemon:toxic_orb"           ->
                    player.method_6092(new class_1293(class_1294.field_5899, 100, 0, false, true, true));
            default -> {}
        }
    }

    /** Called when the synchro Pokémon deals damage — applies immediate post-hit effects. */
    public static void onHitDealt(class_3222 player, float damageDealt) {
        switch (getHeldItemId(player)) {
            case "cobblemon:shell_bell" -> {
                // Heals one-eighth of the damage dealt, at least 1, capped at max health: dealing
                // 4 heals 1, and dealing 24 heals 3.
                float heal = Math.max(1f, damageDealt / 8f);
                player.method_6033(Math.min(player.method_6063(), player.method_6032() + heal));
            }
            case "cobblemon:life_orb" -> {
                // Recoil is 10% of maximum health whatever damage was dealt, so a 20-health player
                // takes 2 per hit.
                float recoil = player.method_6063() * 0.10f;
                player.method_5643(player.method_51469().method_48963().method_48831(), recoil);
            }
            default -> {}
        }
    }

    // ── Lucky Egg (XP boost) ─────────────────────────────────────────────────

    /**
     * XP multiplier for the synchro Pokémon when holding Lucky Egg.
     */
    public static float getXpMultiplier(class_3222 player) {
        return "cobblemon:lucky_egg".equals(getHeldItemId(player)) ? 1.5f : 1.0f;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static boolean canEvolve(Pokemon pokemon) {
        // Any listed evolution counts whatever its requirement, so the result is true even when
        // the next stage cannot yet be reached.
        return pokemon.getEvolutions().iterator().hasNext();
    }

    private static boolean isPoisonType(Pokemon pokemon) {
        // The secondary type may be null for single-typed Pokémon, so it is null-checked before
        // its name is read.
        if ("poison".equals(pokemon.getPrimaryType().getName().toLowerCase(Locale.ROOT))) return true;
        ElementalType second = pokemon.getSecondaryType();
        return second != null && "poison".equals(second.getName().toLowerCase(Locale.ROOT));
    }

    private static void healFraction(class_3222 player, float fraction) {
        float amount = player.method_6063() * fraction;
        player.method_6033(Math.min(player.method_6063(), player.method_6032() + amount));
    }

    private static void damageFraction(class_3222 player, float fraction) {
        // Unlike healFraction, this does not set health directly; the amount is passed as damage
        // through the world's damage sources, so the game's damage handling decides the final
        // effect.
        float amount = player.method_6063() * fraction;
        player.method_5643(player.method_51469().method_48963().method_48831(), amount);
    }
}
