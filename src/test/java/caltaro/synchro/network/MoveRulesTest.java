/*
 * Tests the numeric rules behind the move keys, plus the effects of using a move in a running test
 * game. The rules covered are the Speed-based cooldown, the damage formula with its stat clamp,
 * and the boost, ability, held-item and config multipliers applied on top. The formula checks call
 * SynchroMoveHandler directly with Pokémon whose stats are pinned by withStats. The behaviour
 * checks drive commands, key presses and ticks through TestGame, then read back the player's or
 * the zombie's health and effects. Each test starts from TestGame.fresh().
 */
package caltaro.synchro.network;

import static caltaro.synchro.network.MoveKeysTest.effect;
import static caltaro.synchro.network.MoveKeysTest.key;
import static caltaro.synchro.network.MoveKeysTest.morphPokemon;
import static caltaro.synchro.network.MoveKeysTest.player;
import static caltaro.synchro.network.MoveKeysTest.zombieAhead;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Ability;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.TestGame;

/** The rules the move keys rest on. */
class MoveRulesTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    /** A Pokémon with fixed Attack, Special Attack and Speed. */
    static Pokemon withStats(String species, int atk, int spa, int spe) {
        // Builds a level 50 Pokémon of the named species whose getStat is overridden. Only the
        // three given stats vary, so each damage or cooldown expectation below depends on one
        // chosen number rather than on species and level.
        return new Pokemon(PokemonSpecies.getByName(species), 50) {
            @Override
            public int getStat(Stats stat) {
                // Any stat other than Attack, Special Attack and Speed reads as 50.
                return stat == Stats.ATTACK ? atk : stat == Stats.SPECIAL_ATTACK ? spa : stat == Stats.SPEED ? spe : 50;
            }
        };
    }

    /**
     * Creates a new instance of the named move and passes the current test player to calcDamage.
     * Because of that player, the offhand item, the attached stat boosts and the config multiplier
     * set later in the damage test all change the result.
     */
    static float damage(String move, Pokemon pokemon) {
        return SynchroMoveHandler.calcDamage(player(), Moves.getByName(move).create(), pokemon);
    }

    @Test
    void cooldownFollowsSpeedWithinTenToHundredTicks() {
        // Higher Speed shortens the cooldown: Speed 75 gives 20 ticks, 135 gives 15 and 30 gives
        // 32.
        assertEquals(20, SynchroMoveHandler.calcCooldownTicks(withStats("ditto", 0, 0, 75)));
        assertEquals(15, SynchroMoveHandler.calcCooldownTicks(withStats("ditto", 0, 0, 135)));
        assertEquals(32, SynchroMoveHandler.calcCooldownTicks(withStats("ditto", 0, 0, 30)));
        // Speed 400 hits the 10-tick floor and Speed 0 the 100-tick ceiling, so the result stays
        // in that range for extreme stats.
        assertEquals(10, SynchroMoveHandler.calcCooldownTicks(withStats("ditto", 0, 0, 400)));
        assertEquals(100, SynchroMoveHandler.calcCooldownTicks(withStats("ditto", 0, 0, 0)));
    }

    @Test
    void damageScalesByPowerAndStatWithinClampThenByBoostsAbilityItemAndConfig() {
        Pokemon strong = withStats("pikachu", 250, 200, 75);
        // Tackle is physical, so the 999 Special Attack plays no part. The base of 0.8 is raised
        // to 1 before the config multiplier of 3 applies.
        assertEquals(3.0f, damage("tackle", withStats("pikachu", 100, 999, 75)), 1e-4, "0.8 floored to 1, ×3 config");
        // Thunderbolt reads Special Attack 200 and ignores the 999 Attack: 3.6 times the
        // multiplier of 3 gives 10.8.
        assertEquals(10.8f, damage("thunderbolt", withStats("pikachu", 999, 200, 75)), 1e-4, "special uses Sp. Atk");
        // Attack 2000 is clamped so the base is 40, and 40 times 3 gives 120.
        assertEquals(120f, damage("explosion", withStats("pikachu", 2000, 0, 75)), 1e-3, "clamped to 40");
        assertEquals(7.8f, damage("collisioncourse", withStats("pikachu", 100, 0, 75)), 1e-4);

        // With the same Attack of 250, Iron Fist lifts the punch Mach Punch to 7.2, while the
        // non-punch Tackle stays at 6.0.
        strong.setAbility(new Ability("ironfist"));
        assertEquals(7.2f, damage("machpunch", strong), 1e-4, "Iron Fist boosts punches");
        assertEquals(6.0f, damage("tackle", strong), 1e-4);

        // The offhand Choice Band takes Mach Punch from 7.2 to 10.8, a factor of 1.5, and leaves
        // the special Thunderbolt at 10.8.
        TestGame.run("offhand cobblemon:choice_band");
        assertEquals(10.8f, damage("machpunch", strong), 1e-4);
        assertEquals(10.8f, damage("thunderbolt", strong), 1e-4, "Choice Band leaves special moves");
        // Swapping the offhand to a Magnet takes Thunderbolt from 10.8 to 12.96, a factor of 1.2.
        TestGame.run("offhand cobblemon:magnet");
        assertEquals(12.96f, damage("thunderbolt", strong), 1e-4);

        // An attackMult of 2.25 in the player's STAT_BOOSTS attachment also scales the special
        // Thunderbolt. With the multiplier dropped from 3 to 1, the result is 12.96 / 3 × 2.25 =
        // 9.72.
        class_2487 boosts = new class_2487();
        boosts.method_10548("attackMult", 2.25f);
        player().setAttached(SynchroAttachments.STAT_BOOSTS, boosts);
        SynchroConfig.get().moveDamageMultiplier = 1.0f;
        assertEquals(9.72f, damage("thunderbolt", strong), 1e-4);
    }

    @Test
    void falseSwipeLeavesTheTargetAtOneHp() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=falseswipe");
        class_1309 zombie = zombieAhead();
        // The zombie is set to 2.5 health, so a normal hit would kill it; False Swipe must stop at
        // exactly 1.
        zombie.method_6033(2.5f);
        key(1);
        assertTrue(TestGame.text("tick 60").contains("[actionbar] Hit Zombie! (Left at 1 HP)"));
        assertEquals(1.0f, zombie.method_6032());
    }

    @Test
    void damagingMoveAfflictsByEffectChanceAndDrainOrRecoilMoveTheUsersHealth() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=thunderbolt");
        class_1309 zombie = zombieAhead();
        // Reseeding the world's random source makes the effect-chance roll for the next key press
        // repeatable.
        TestGame.game().world().method_8409().setSeed(0); // first roll 0.73: above the 10 % chance
        key(1);
        assertNull(effect(zombie, class_1294.field_5909));
        // Waits 40 ticks so the move's cooldown does not block the second key press.
        TestGame.run("tick 40");
        TestGame.game().world().method_8409().setSeed(4177); // first rolls below 0.1
        key(1);
        assertNotNull(effect(zombie, class_1294.field_5909));

        // The hurt command takes 10 health from the player, leaving room for the drain heal to
        // show.
        TestGame.run("/synchro morph Player ferrothorn level=50 move_1=gigadrain move_2=doubleedge", "tick 40", "hurt 10");
        Pokemon morph = morphPokemon();
        // The expected values come from calcDamage itself, so the assertions below check only the
        // 0.5 drain and 0.33 recoil fractions, not exact damage numbers.
        float drain = SynchroMoveHandler.calcDamage(player(), morph.getMoveSet().get(0), morph);
        float recoil = SynchroMoveHandler.calcDamage(player(), morph.getMoveSet().get(1), morph);
        float health = player().method_6032();
        key(1);
        // Giga Drain heals the user by half the damage dealt.
        assertEquals(health + drain * 0.5f, player().method_6032(), 1e-3);
        TestGame.run("tick 40");
        key(2);
        // Double-Edge then costs the user 0.33 of its own damage, on top of the earlier heal.
        assertEquals(health + drain * 0.5f - recoil * 0.33f, player().method_6032(), 1e-3);

        // With the zombie gone, both moves hit nothing, and the user's health must not change.
        TestGame.game().world().removeEntity(zombie);
        health = player().method_6032();
        TestGame.run("tick 40", "key move_1", "tick 40", "key move_2");
        assertEquals(health, player().method_6032(), 1e-3, "a miss neither drains nor recoils");
    }

    @Test
    void weatherSparesItsTypesRainPutsOutFireAndZonesEndOnDemorph() {
        // Waits 25 ticks after morphing before the move key is pressed.
        TestGame.run("/synchro morph Player onix level=50 move_1=sandstorm", "tick 25");
        float health = player().method_6032();
        TestGame.run("key move_1", "tick 40");
        // Onix is Rock type, so its own sandstorm deals it no damage over 40 ticks.
        assertEquals(health, player().method_6032(), "rock types are spared");
        // After unsyncing and morphing into Pikachu, a non-Rock type, 40 ticks pass without
        // damage, which shows the Onix sandstorm zone ended with the unsync.
        TestGame.run("/synchro unsync Player", "tick 20", "/synchro morph Player pikachu level=50 move_1=raindance", "tick 25");
        health = player().method_6032();
        TestGame.run("tick 40");
        assertEquals(health, player().method_6032(), "the unsynced owner's zone was cleared");
        // Sets the player alight for 200 ticks; after Rain Dance and 20 ticks, no fire ticks
        // remain.
        player().setFireTicks(200);
        TestGame.run("key move_1", "tick 20");
        assertEquals(0, player().getFireTicks());
    }
}
