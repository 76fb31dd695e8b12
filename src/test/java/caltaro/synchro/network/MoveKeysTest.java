/*
 * Drives each kind of move from the move keys while morphed. A test morphs with chosen moves,
 * spawns targets through the test game's verbs, presses key move_N and checks the effects. These
 * include PP, cooldown messages, damage, position, blocks, status effects, stat boosts, transform,
 * particles, sounds and a lingering zone. Helpers read the server player, decode the stored morph
 * into a Pokemon, pick one status effect from an entity and read the block at a position. When one
 * test presses several keys, ticks run between the presses so the previous cooldown has passed.
 */
package caltaro.synchro.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;

/** The move keys, each job from `key move_N` while morphed. */
class MoveKeysTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    static class_3222 player() {
        return TestGame.player();
    }

    static String key(int slot) {
        return TestGame.text("key move_" + slot);
    }

    /** Runs a spawning verb and returns the entity it printed. */
    static class_1309 spawn(String verb) {
        // The line tagged [spawn] ends with the entity number after its last '#', which the game
        // resolves to the spawned entity.
        String line = TestGame.run(verb).stream().filter(l -> l.startsWith("[spawn]")).findFirst().orElseThrow();
        return (class_1309) TestGame.game().entity(Integer.parseInt(line.substring(line.lastIndexOf('#') + 1)));
    }

    /** A zombie 3 blocks ahead, looked at. */
    static class_1309 zombieAhead() {
        class_1309 zombie = spawn("mob zombie");
        TestGame.run("look " + zombie.method_5628());
        return zombie;
    }

    static Pokemon morphPokemon() {
        // Decodes the current morph compound with the player's world registry access, so PP and
        // moves can be read as Cobblemon objects.
        return Pokemon.Companion.loadFromNBT(player().method_37908().method_30349(), TestGame.morph());
    }

    static class_1293 effect(class_1309 entity, class_6880<class_1291> type) {
        // Returns null when no effect of that type is active on the entity.
        return entity.getStatusEffects().stream().filter(e -> e.getEffectType() == type).findFirst().orElse(null);
    }

    static class_2248 block(int x, int y, int z) {
        return TestGame.game().world().method_8320(new class_2338(x, y, z)).method_26204();
    }

    @Test
    void moveKeySpendsPpCoolsDownAndStopsWithoutPp() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=thunderbolt");
        assertTrue(key(1).contains("[actionbar] Thunderbolt!"));
        // The first press spends one of Thunderbolt's PP, 15 down to 14.
        assertEquals(14, morphPokemon().getMoveSet().get(0).getCurrentPp());
        assertTrue(key(1).contains("[actionbar] Move cooling down... ("));
        // A press during cooldown is refused and spends no PP.
        assertEquals(14, morphPokemon().getMoveSet().get(0).getCurrentPp());
        // Writes 0 into MovePP of the first entry of the stored MoveSet list of compounds (NBT
        // type 10). After the cooldown the key then reports no PP.
        TestGame.morph().method_10554("MoveSet", 10).method_10602(0).method_10569("MovePP", 0);
        TestGame.run("tick 40");
        assertTrue(key(1).contains("[actionbar] thunderbolt has no PP left!"));
    }

    @Test
    void moveKeyDamagesTheTargetedPokemon() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=thunderbolt");
        class_1309 pidgey = spawn("spawn pidgey level=50");
        TestGame.run("look " + pidgey.method_5628());
        float before = pidgey.method_6032();
        Pokemon morph = morphPokemon();
        key(1);
        // The expected damage comes from the morph as it was decoded before the press, and the
        // health drop must match it to 1e-3.
        float dealt = SynchroMoveHandler.calcDamage(player(), morph.getMoveSet().get(0), morph);
        assertEquals(before - dealt, pidgey.method_6032(), 1e-3);
    }

    @Test
    void areaMoveHurtsEveryCreatureAround() {
        TestGame.run("/synchro morph Player lapras level=50 move_1=surf");
        class_1309 front = spawn("mob zombie"), behind = spawn("mob zombie");
        // The second zombie is moved behind the player, so the hits show the area reaches both
        // sides.
        behind.setPosition(0.5, 64, -2.5);
        key(1);
        assertTrue(front.method_6032() < front.method_6063());
        assertTrue(behind.method_6032() < behind.method_6063());
    }

    @Test
    void dashCarriesTheInvulnerablePlayerIntoTheTarget() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=quickattack");
        class_1309 zombie = zombieAhead();
        key(1);
        TestGame.run("tick 4");
        assertTrue(player().method_5655(), "invulnerable during the dash");
        // Four ticks in, the player has already moved past z 1 toward the zombie.
        assertTrue(player().method_23321() > 1.0);
        assertTrue(TestGame.text("tick 40").contains("[actionbar] Hit Zombie!"));
        assertFalse(player().method_5655());
        assertTrue(zombie.method_6032() < zombie.method_6063());
        // The zombie stands about 3 blocks ahead, so the dash must end before z 3.
        assertTrue(player().method_23321() < 3.0, "stopped short of the target");
    }

    @Test
    void teleportLandsBeforeTheWallAndPhantomForceStrikesNearIt() {
        TestGame.run("/synchro morph Player mew level=50 move_1=teleport move_2=phantomforce", "block 0 64 6 minecraft:stone");
        class_1309 zombie = spawn("mob zombie");
        assertTrue(key(1).contains("[actionbar] Teleported!"));
        // Teleport lands at z 5.7, just short of the stone block at z 6, and hurts nobody.
        assertEquals(5.7, player().method_23321(), 0.01);
        assertEquals(zombie.method_6063(), zombie.method_6032());
        TestGame.run("tick 40");
        assertTrue(key(2).contains("[actionbar] Struck Zombie from the shadows!"));
        assertTrue(zombie.method_6032() < zombie.method_6063());
    }

    @Test
    void explosionMoveBlastsWhenEnabledElseDealsAreaDamage() {
        TestGame.run("/synchro morph Player mew level=50 move_1=explosion", "/synchro config enableexplosionmoves false");
        class_1309 zombie = spawn("mob zombie");
        // With explosion moves off, the same move still damages nearby creatures but makes no
        // world explosion.
        String off = key(1);
        assertFalse(off.contains("[world] explosion"));
        assertTrue(zombie.method_6032() < zombie.method_6063());
        TestGame.run("/synchro config enableexplosionmoves true", "tick 40");
        float health = player().method_6032();
        String on = key(1);
        assertTrue(on.contains("[world] explosion") && on.contains("[actionbar] BOOM!"));
        assertFalse(zombie.method_5805());
        // The blast removes the block under the player at y 63.
        assertEquals(class_2246.AIR, block(0, 63, 0));
        assertEquals(health, player().method_6032(), "the user is not hurt");
    }

    @Test
    void blockBreakingMoveBreaksItsFaceUnlessDisabled() {
        // The stone at 0 66 2 is the centre of the 3×3 face at z 2, which spans x −1 to 1 and y 65
        // to 67. The obsidian and bedrock sit inside it, and the other two stones just outside.
        TestGame.run("/synchro morph Player onix level=50 move_1=rocktomb",
                "block 0 66 2 minecraft:stone", "block -1 65 2 minecraft:obsidian", "block 1 65 2 minecraft:bedrock",
                "block 0 64 2 minecraft:stone", "block 2 66 2 minecraft:stone");
        key(1);
        assertEquals(class_2246.AIR, block(0, 66, 2));
        assertEquals(class_2246.AIR, block(-1, 65, 2), "hardness 50 still breaks");
        assertEquals(class_2246.BEDROCK, block(1, 65, 2));
        assertEquals(class_2246.STONE, block(0, 64, 2), "outside the 3×3 face");
        assertEquals(class_2246.STONE, block(2, 66, 2), "outside the 3×3 face");
        // With breaking off, the stone is put back and the move still runs and reports, but leaves
        // the block.
        TestGame.run("/synchro config enableblockbreakingmoves false", "block 0 66 2 minecraft:stone", "tick 40");
        assertTrue(key(1).contains("[actionbar] Rock Tomb!"));
        assertEquals(class_2246.STONE, block(0, 66, 2));
    }

    @Test
    void terrainMoveGrowsGrassAndCrops() {
        TestGame.run("/synchro morph Player bulbasaur level=50 move_1=grassyterrain");
        // Wheat is planted two blocks out in six directions, inside the 9×9 area scanned below.
        int[][] crops = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, -2}};
        for (int[] c : crops) TestGame.run("block " + c[0] + " 64 " + c[1] + " minecraft:wheat");
        // Seeding the world's random source makes the random growth repeatable.
        TestGame.game().world().method_8409().setSeed(1);
        assertTrue(key(1).contains("[actionbar] The terrain became verdant!"));
        int grown = 0, ages = 0;
        // Counts short grass and poppies in the 9×9 area at y 64 around the origin.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
            class_2248 b = block(x, 64, z);
            if (b == class_2246.SHORT_GRASS || b == class_2246.POPPY) grown++;
        }
        for (int[] c : crops) ages += TestGame.game().world().method_8320(new class_2338(c[0], 64, c[1])).getAge();
        assertTrue(grown > 0 && ages > 0);
    }

    @Test
    void boostMovesRaiseAttackUpToFourTimesAndGiveTimedSpeed() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=swordsdance move_2=agility move_3=harden");
        assertTrue(key(1).contains("[actionbar] Attack power rose!"));
        assertEquals(2.25f, player().getAttached(SynchroAttachments.STAT_BOOSTS).method_10583("attackMult"), 1e-4);
        TestGame.run("tick 40", "key move_1");
        // After one Swords Dance the multiplier is 2.25; a second press stops it at 4.0.
        assertEquals(4.0f, player().getAttached(SynchroAttachments.STAT_BOOSTS).method_10583("attackMult"), 1e-4);
        TestGame.run("tick 40");
        assertTrue(key(2).contains("[actionbar] Movement speed increased!"));
        class_1293 speed = effect(player(), class_1294.field_5904);
        assertEquals(1, speed.getAmplifier());
        // The speed effect has amplifier 1 and just under 200 ticks left when read.
        assertTrue(speed.getDuration() > 190 && speed.getDuration() <= 200);
        TestGame.run("tick 40");
        // Harden has no effect here and is reported as "But nothing happened...".
        assertTrue(key(3).contains("[actionbar] But nothing happened..."));
    }

    @Test
    void transformMoveSwapsDittoIntoTheTargetPokemon() {
        TestGame.run("/synchro morph Player ditto level=50 move_1=transform");
        class_1309 pikachu = spawn("spawn pikachu level=30");
        TestGame.run("look " + pikachu.method_5628());
        assertTrue(TestGame.text("shot target/t3-ditto.png").contains("[render] Ditto"));
        assertTrue(key(1).contains("[actionbar] Transformed into Pikachu!"));
        assertEquals("cobblemon:pikachu", TestGame.morph().method_10558("Species"));
        assertEquals(30, TestGame.morph().method_10550("Level"));
        // Species and level come from the level 30 Pikachu, and the Ditto the player was before is
        // kept inside the morph under synchro_pre_transform_morph.
        assertEquals("cobblemon:ditto",
                TestGame.morph().method_10562("synchro_pre_transform_morph").method_10558("Species"));
        assertFalse(TestGame.text("shot target/t3-pikachu.png").contains("[render] Ditto"));
    }

    @Test
    void statusMovesAlwaysAfflictTheTarget() {
        TestGame.run("/synchro morph Player mew level=50 move_1=thunderwave move_2=toxic move_3=hypnosis move_4=willowisp");
        class_1309 zombie = zombieAhead();
        key(1);
        assertEquals(1, effect(zombie, class_1294.field_5909).getAmplifier());
        TestGame.run("tick 30", "key move_2");
        assertNotNull(effect(zombie, class_1294.field_5899));
        TestGame.run("tick 30", "key move_3");
        assertNotNull(effect(zombie, class_1294.field_5919));
        TestGame.run("tick 30", "key move_4");
        assertTrue(zombie.method_5809());
        // Morphing again with confuseray replaces the move set. The tick before the press lets the
        // previous cooldown pass.
        TestGame.run("/synchro morph Player mew level=50 move_1=confuseray", "tick 30", "key move_1");
        assertNotNull(effect(zombie, class_1294.field_5916));
    }

    @Test
    void moveShowsItsParticlesAlongTheRayAndPlaysTheCry() {
        TestGame.run("/synchro morph Player pikachu level=50 move_1=thunderbolt");
        String out = key(1);
        // With limit −1, split keeps trailing empty pieces, so pieces minus one is exactly the
        // number of puffs.
        assertEquals(20, out.split("electric_spark x2 at", -1).length - 1, "one puff per block of the 20-block reach");
        assertTrue(out.contains("[sound] cobblemon:pokemon.pikachu.cry"));
    }

    @Test
    void moveAnimationAndTimelineReachTheMorphDummy() {
        TestGame.run("/synchro morph Player charmander level=50 move_1=flamethrower", "shot target/t3-charmander.png");
        String out = key(1);
        assertTrue(out.contains("[sound] cobblemon:move.flamethrower.actor"));
        assertTrue(out.contains("[particles] minecraft:flame x16"));
        String anim = out.lines().filter(l -> l.startsWith("[render] anim Charmander") && l.contains("flamethrower"))
                .findFirst().orElseThrow();
        // The dummy's anim line for flamethrower must include special and end with recoil and cry.
        assertTrue(anim.contains("special") && anim.endsWith("recoil, cry]"), anim);
        assertTrue(out.contains("[special, recoil, cry]"), "the timeline's animation packet");
    }

    @Test
    void sandstormZoneHurtsEachSecondUntilItExpires() {
        TestGame.run("/synchro morph Player lapras level=100 move_1=sandstorm", "tick 25");
        float health = player().method_6032();
        assertTrue(key(1).contains("[chat] A sandstorm kicked up!"));
        TestGame.run("tick 20");
        // The user stands in their own sandstorm and loses exactly 1 health over 20 ticks.
        assertEquals(health - 1, player().method_6032(), 1e-3);
        TestGame.run("tick 600");
        health = player().method_6032();
        TestGame.run("tick 40");
        // By now 620 ticks have passed since the sandstorm started, past its 600-tick life, so 40
        // more ticks cost nothing.
        assertEquals(health, player().method_6032(), "the zone is gone after 30 s");
    }
}
