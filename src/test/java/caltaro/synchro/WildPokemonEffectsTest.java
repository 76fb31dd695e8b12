/*
 * Tests how a morphed player's fights with wild Pokémon feed back into the morph. Each test starts
 * a fresh game with the player morphed as a level 10 Marill, spawns a wild Pokémon through Readout
 * and hits it with the attack verb. It then reads the morph's Experience, Level and Friendship, or
 * the target's z position. With either config switch off, or with an owner set on the target, the
 * starting experience of 800 stays unchanged and the hit target stays at its spawn z.
 */
package caltaro.synchro;

import static caltaro.synchro.Readout.morphInt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WildPokemonEffectsTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        TestGame.run("/synchro morph Player marill level=10 ability=hugepower", "tick 20");
    }

    static void attack(PokemonEntity pe) {
        TestGame.run("attack " + pe.method_5628());
    }

    static void kill(PokemonEntity pe) {
        // Thirty attacks is only an upper bound: the check runs before each attack, so the loop
        // stops as soon as method_5805 turns false.
        for (int i = 0; i < 30 && pe.method_5805(); i++) attack(pe);
    }

    @Test
    void killingAWildPokemonGivesExpAndLevelUpFriendship() {
        PokemonEntity pe = Readout.spawn("spawn bulbasaur level=20");
        kill(pe);
        assertFalse(pe.method_5805());
        // floor(64 * 20 / 5 * (50 / 40)^2.5) = 447
        assertEquals(800 + 447, morphInt("Experience"));
        assertEquals(11, morphInt("Level"));
        assertEquals(55, morphInt("Friendship"));
    }

    @Test
    void hitWildPokemonFleesOverTicks() {
        PokemonEntity pe = Readout.spawn("spawn pikachu level=10");
        attack(pe);
        double z = pe.method_23321();
        TestGame.run("tick 20");
        assertTrue(pe.method_23321() > z + 2, "walks away from the player");
    }

    @Test
    void configTogglesAndOwnedPokemon() {
        TestGame.run("/synchro config enablewildpokemonreaction false", "/synchro config enablewildpokemonxp false");
        PokemonEntity pe = Readout.spawn("spawn bulbasaur level=20");
        attack(pe);
        TestGame.run("tick 20");
        // The target spawns at z 3.5 and, with the reaction off, is still exactly there after 20
        // ticks.
        assertEquals(3.5, pe.method_23321(), 1e-9);
        kill(pe);
        assertEquals(800, morphInt("Experience"));

        TestGame.fresh();
        TestGame.run("/synchro morph Player marill level=10 ability=hugepower", "tick 20");
        pe = Readout.spawn("spawn bulbasaur level=20");
        // A random owner UUID makes the same spawn an owned Pokémon, and the expectations are
        // unchanged: it does not move, and the kill gives no experience.
        pe.getPokemon().setOwnerUUID(UUID.randomUUID());
        attack(pe);
        TestGame.run("tick 20");
        assertEquals(3.5, pe.method_23321(), 1e-9);
        kill(pe);
        assertEquals(800, morphInt("Experience"));
    }
}
