package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * Secondary effects of moves, turned into Minecraft status effects on the target: burn as fire,
 * paralysis as Slowness, poison as Poison, sleep as Blindness and confusion as Nausea. Damaging
 * moves roll against their effect chance; status moves aimed at a foe always land. Drain and
 * recoil moves that hit heal or hurt the user by a share of the move's damage.
 */
public class SynchroMoveEffects {

    private enum Ailment { BURN, PARALYSIS, POISON, SLEEP, CONFUSION }

    private static final Map<String, Ailment> AILMENT_MOVES = Map.ofEntries(
            Map.entry("flamethrower", Ailment.BURN),
            Map.entry("ember",        Ailment.BURN),
            Map.entry("willowisp",    Ailment.BURN),
            Map.entry("thunderbolt",  Ailment.PARALYSIS),
            Map.entry("thundershock", Ailment.PARALYSIS),
            Map.entry("thunderwave",  Ailment.PARALYSIS),
            Map.entry("sludgebomb",   Ailment.POISON),
            Map.entry("toxic",        Ailment.POISON),
            Map.entry("hypnosis",     Ailment.SLEEP),
            Map.entry("confuseray",   Ailment.CONFUSION)
    );

    /** Share of the move's damage healed by drain moves (positive) or taken as recoil (negative). */
    private static final Map<String, Float> DRAIN_MOVES = Map.of(
            "gigadrain",  0.5f,
            "drainpunch", 0.5f,
            "doubleedge", -0.33f,
            "bravebird",  -0.33f
    );

    private static final Set<MoveTarget> NOT_AIMED_AT_FOE = Set.of(
            MoveTarget.self, MoveTarget.allySide, MoveTarget.allyTeam
    );

    private static final double PHYSICAL_REACH = 4.0;
    private static final double RANGED_REACH   = 20.0;
    private static final int    AILMENT_TICKS  = 100;

    /**
     * Applies the move's secondary effect and returns whether anything was applied. A null target
     * makes a move aimed at a foe look for one in front of the user.
     */
    public static boolean applySecondaryEffect(class_3222 player, Move move, Pokemon pokemon, class_1309 target) {
        String name = move.getName().toLowerCase(Locale.ROOT);
        boolean applied = false;
        boolean isStatus = move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSTATUS());
        boolean isPhysical = !isStatus
                && !move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSPECIAL());
        double reach = isPhysical ? PHYSICAL_REACH : RANGED_REACH;

        Ailment ailment = AILMENT_MOVES.get(name);
        if (ailment != null && !NOT_AIMED_AT_FOE.contains(move.getTemplate().getTarget())) {
            if (target == null) target = SynchroMoveHandler.findTarget(player, reach);
            if (target != null && (isStatus || rollsEffect(player, move))) {
                inflict(target, ailment);
                applied = true;
            }
        }

        Float drain = DRAIN_MOVES.get(name);
        // Drain and recoil are shares of the damage dealt, so they need something to hit.
        if (drain != null && target == null) target = SynchroMoveHandler.findTarget(player, reach);
        if (drain != null && target != null) {
            float amount = SynchroMoveHandler.calcDamage(player, move, pokemon) * drain;
            if (amount > 0) {
                player.method_6033(Math.min(player.method_6063(), player.method_6032() + amount));
            } else {
                player.method_5643(player.method_51469().method_48963().method_48831(), -amount);
            }
            applied = true;
        }
        return applied;
    }

    /** The first effect chance of the move, in percent; a move without one never triggers. */
    private static boolean rollsEffect(class_3222 player, Move move) {
        Double[] chances = move.getTemplate().getEffectChances();
        if (chances == null || chances.length == 0 || chances[0] == null) return false;
        return player.method_51469().method_8409().method_43057() * 100.0 < chances[0];
    }

    private static void inflict(class_1309 target, Ailment ailment) {
        switch (ailment) {
            case BURN -> target.method_5639(AILMENT_TICKS / 20f);
            case PARALYSIS -> target.method_6092(new class_1293(class_1294.field_5909, AILMENT_TICKS, 1));
            case POISON -> target.method_6092(new class_1293(class_1294.field_5899, AILMENT_TICKS, 0));
            case SLEEP -> target.method_6092(new class_1293(class_1294.field_5919, AILMENT_TICKS, 0));
            case CONFUSION -> target.method_6092(new class_1293(class_1294.field_5916, AILMENT_TICKS * 2, 0));
        }
    }
}
