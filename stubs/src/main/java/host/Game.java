// Stand-in host part: the game itself in one process, as in single-player. Boots the loader with the
// mods, an integrated server with a flat world and the local player, and the client; runs the ticks
// and mirrors server entities into the client world; performs the actions a player takes.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.yajatkaul.mega_showdown.MegaShowdown;
import com.mojang.authlib.GameProfile;

import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2487;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_4050;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    public static final String LOCAL_NAME = "Player";

    public final MinecraftServer server;
    public final net.minecraft.class_310 client;
    /** The local player on the server; replaced on respawn and relog. */
    public class_3222 player;

    private Game(MinecraftServer server, net.minecraft.class_310 client) {
        this.server = server;
        this.client = client;
    }

    /** Loads the mods the way Fabric does, then starts the server and the client and joins the local player. */
    public static Game boot() {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            lookup.ensureInitialized(class_2246.class);
            lookup.ensureInitialized(class_1802.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Cobblemon.initialize();
        MegaShowdown.initialize();
        FabricLoader loader = FabricLoader.getInstance();
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();

        MinecraftServer server = new MinecraftServer();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandManager().getDispatcher(),
                server.getRegistryManager(), CommandRegistrationCallback.RegistrationEnvironment.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        net.minecraft.class_310 client = new net.minecraft.class_310();
        client.setServer(server);
        client.field_1687 = new class_638();
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }

        Game game = new Game(server, client);
        game.player = game.join(LOCAL_NAME, true, null);
        return game;
    }

    public class_3218 world() {
        return server.method_30002();
    }

    // ── Ticks ────────────────────────────────────────────────────────────────

    /** One game tick: server tasks, world, END_SERVER_TICK, then the client's tasks and tick. */
    public void tick() {
        // Server and client run one after the other on the caller's thread, with no pacing to 20
        // ticks a second. In the game, the integrated server ticks on its own thread, apart from
        // the client.
        server.runTasks();
        world().tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        syncClient();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** The client's view of the server's entities: a copy per entity under the same id, moved each tick. */
    private void syncClient() {
        // State is copied straight across in memory, not sent in network packets as in the game. A
        // client twin is made for each server entity that lacks one, and then moved each tick.
        // Twins whose id no longer exists on the server are removed at the end.
        class_638 clientWorld = client.field_1687;
        clientWorld.setTime(world().method_8510());
        Set<Integer> live = new HashSet<>();
        for (class_1297 e : world().getEntities()) {
            live.add(e.method_5628());
            class_1297 copy = clientWorld.method_8469(e.method_5628());
            if (copy == null) {
                copy = clientCopyOf(e, clientWorld);
                if (copy == null) continue;
                copy.setId(e.method_5628());
                copy.setUuid(e.method_5667());
                copy.setPosition(e.method_23317(), e.method_23318(), e.method_23321());
                clientWorld.addEntity(copy);
            }
            copy.field_6014 = copy.method_23317();
            copy.field_6036 = copy.method_23318();
            copy.field_5969 = copy.method_23321();
            copy.setPosition(e.method_23317(), e.method_23318(), e.method_23321());
            copy.setRotation(e.getYaw(), e.getPitch());
            copy.setSneaking(e.method_5715());
            copy.setSprinting(e.method_5624());
            copy.setSwimming(e.method_5681());
            copy.setOnGround(e.method_24828());
            copy.setPose(e.method_18376());
            copy.setFireTicks(e.getFireTicks());
            if (copy instanceof class_1309 living) {
                double dx = copy.method_23317() - copy.field_6014, dz = copy.method_23321() - copy.field_5969;
                living.field_42108.updateLimbs((float) Math.min(1, Math.sqrt(dx * dx + dz * dz) * 4), 0.4f);
            }
            if (e instanceof class_1657 from && copy instanceof class_1657 to) {
                to.method_6122(class_1268.field_5808, from.method_6047().copy());
                to.method_6122(class_1268.OFF_HAND, from.method_6079().copy());
                to.method_31549().field_7478 = from.method_31549().field_7478;
                to.method_31549().field_7479 = from.method_31549().field_7479;
            }
        }
        for (class_1297 copy : clientWorld.getEntities()) {
            if (!live.contains(copy.method_5628())) clientWorld.removeEntity(copy);
        }
    }

    private class_1297 clientCopyOf(class_1297 e, class_638 clientWorld) {
        if (e instanceof class_3222 serverPlayer && serverPlayer.local) return client.field_1724;
        if (e instanceof class_3222 other) return new class_742(clientWorld, other.method_7334());
        if (e instanceof PokemonEntity pokemonEntity) {
            var registries = clientWorld.method_30349();
            class_2487 nbt = pokemonEntity.getPokemon().saveToNBT(world().method_30349(), new class_2487());
            return new PokemonEntity(clientWorld, Pokemon.Companion.loadFromNBT(registries, nbt));
        }
        // Entities other than players and Pokémon are rebuilt from their type alone, so the client
        // copy carries only what this method copies. That means position, rotation, pose flags,
        // fire and limb swing, not the rest of the tracked data the game would send.
        return e.method_5864().method_5883(clientWorld);
    }

    // ── Players ─────────────────────────────────────────────────────────────

    /** A player joins: the local one gets the client's player; saved data, when given, is loaded first. */
    public class_3222 join(String name, boolean local, class_2487 savedData) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        class_3222 p = new class_3222(server, world(), profile);
        p.local = local;
        // The local player always gets level 4 and others 0. In the game, the host's level depends
        // on whether cheats are allowed.
        p.setPermissionLevel(local ? 4 : 0);
        if (local) {
            // The local player always starts at 0.5, 64, 0.5, and each other player two blocks
            // east of the local one. The game would place a new player around the world spawn
            // instead.
            p.setPosition(0.5, 64, 0.5);
        } else {
            p.setPosition(player.method_23317() + 2, player.method_23318(), player.method_23321());
        }
        if (savedData != null) p.loadData(savedData);
        if (local) newClientPlayer(profile);
        server.method_3760().addPlayer(p);
        syncClient();
        // The packet sender passed to JOIN drops everything sent to it. Anything a mod sends to
        // the player on join therefore never reaches the client, unlike on a real connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(p), payload -> {}, server);
        return p;
    }

    private void newClientPlayer(GameProfile profile) {
        if (client.field_1724 != null) client.field_1687.removeEntity(client.field_1724);
        client.field_1724 = new class_746(client.field_1687, profile);
    }

    /** The local player leaves and joins again: its data is saved and loaded as on a real server. */
    public void relog() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
        // The saved data only lives in this local variable and is loaded straight back; it is
        // never written to the world's player data files as the game does.
        class_2487 data = player.saveData();
        server.method_3760().removePlayer(player);
        syncClient();
        player = join(LOCAL_NAME, true, data);
    }

    /** The local player dies and respawns. */
    public void dieAndRespawn() {
        // Respawn follows at once, with no death screen or respawn button. If this hit leaves any
        // health, the next line sets it to 0, so a death always comes before the respawn.
        player.method_5643(world().method_48963().generic(), Float.MAX_VALUE);
        if (player.method_6032() > 0) player.method_6033(0);
        newClientPlayer(player.method_7334());
        player = server.method_3760().respawnPlayer(player, false);
        syncClient();
    }

    // ── Actions ──────────────────────────────────────────────────────────────

    public class_1297 entity(int id) {
        class_1297 e = world().method_8469(id);
        if (e == null) throw new IllegalArgumentException("No entity #" + id);
        return e;
    }

    /** A new entity in front of the player, on the ground. */
    public <T extends class_1297> T spawnInFront(T entity) {
        class_243 look = player.method_5828(1.0f);
        class_243 flat = new class_243(look.field_1352, 0, look.field_1350).method_1029();
        entity.setPosition(player.method_23317() + flat.field_1352 * 3, player.method_23318(),
                player.method_23321() + flat.field_1350 * 3);
        world().spawnEntity(entity);
        syncClient();
        return entity;
    }

    public PokemonEntity spawnPokemon(Pokemon pokemon) {
        return spawnInFront(new PokemonEntity(world(), pokemon));
    }

    public class_1297 spawnMob(class_1299<?> type) {
        class_1297 mob = type.method_5883(world());
        if (mob == null) throw new IllegalArgumentException("Cannot spawn " + type);
        return spawnInFront(mob);
    }

    /** Turns the player to face the entity's middle. */
    public void lookAt(class_1297 target) {
        class_243 eye = player.method_33571();
        double dx = target.method_23317() - eye.field_1352;
        double dy = target.method_23318() + target.method_17682() / 2 - eye.field_1351;
        double dz = target.method_23321() - eye.field_1350;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        player.setRotation(yaw, pitch);
        syncClient();
    }

    /** Uses the main-hand item, on the client first and then on the server, as the game does. */
    public void useItem() {
        class_746 clientPlayer = client.field_1724;
        use(clientPlayer, client.field_1687);
        use(player, world());
    }

    private static void use(class_1657 user, net.minecraft.class_1937 world) {
        class_1268 hand = class_1268.field_5808;
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(user, world, hand);
        if (result.method_5467() != class_1269.field_5811) return;
        class_1799 stack = user.method_5998(hand);
        if (stack.method_7960()) return;
        class_1271<class_1799> used = stack.method_7909().method_7836(world, user, hand);
        if (used.method_5466() != stack) user.method_6122(hand, used.method_5466());
    }

    /**
     * Uses the main-hand item on an entity, client side first. When the client passes, the
     * game goes on to use the item itself, as the real client does.
     */
    public void useOn(class_1297 target) {
        class_1297 clientTarget = client.field_1687.method_8469(target.method_5628());
        class_1269 clientResult = clientTarget == null ? class_1269.field_5811
                : useOn(client.field_1724, client.field_1687, clientTarget);
        useOn(player, world(), target);
        if (clientResult == class_1269.field_5811) useItem();
    }

    private static class_1269 useOn(class_1657 user, net.minecraft.class_1937 world, class_1297 target) {
        class_1268 hand = class_1268.field_5808;
        class_1269 result = UseEntityCallback.EVENT.invoker().interact(user, world, hand, target, null);
        if (result != class_1269.field_5811 || !(target instanceof class_1309 living)) return result;
        class_1799 stack = user.method_5998(hand);
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7909().method_7847(stack, user, living, hand);
    }

    /** Swings at the entity and hits it with the player's attack damage. */
    public void attack(class_1297 target) {
        client.field_1724.method_23667(class_1268.field_5808, false);
        player.method_23667(class_1268.field_5808, false);
        // Deals exactly the player's attack damage value, with none of the game's cooldown
        // scaling, critical hits, sweeping or knockback.
        target.method_5643(world().method_48963().method_48802(player),
                (float) player.getAttributeValue(class_5134.field_23721));
    }

    /** Damages the local player: by an entity's attack, by fire, by freezing, or generic. */
    public void hurt(float amount, String by) {
        var sources = world().method_48963();
        class_1282 source;
        if (by == null) source = sources.generic();
        else if (by.equals("fire")) source = sources.inFire();
        else if (by.equals("freeze")) source = sources.freeze();
        else {
            class_1297 attacker = entity(Integer.parseInt(by));
            if (attacker instanceof class_1657 p) source = sources.method_48802(p);
            else if (attacker instanceof class_1309 mob) source = sources.mobAttack(mob);
            else throw new IllegalArgumentException("#" + by + " cannot attack");
        }
        player.method_5643(source, amount);
    }

    /** Sleeps through the night and wakes up. */
    public void sleep() {
        // No bed or nightfall is needed and no time passes lying down, unlike the game. The clock
        // jumps to the next multiple of 24000, as the game computes it: 13000 gives 13000 + 24000
        // − 13000 = 24000, and 30000 gives 48000.
        player.setPose(class_4050.SLEEPING);
        world().setTime(world().method_8510() + 24000 - world().method_8510() % 24000);
        player.method_7358(false, true);
        player.setPose(class_4050.STANDING);
    }

    public void battleFaint(class_1297 wild) {
        if (!(wild instanceof PokemonEntity pokemonEntity)) throw new IllegalArgumentException(wild + " is not a Pokémon");
        BattleRegistry.faintWild(player, pokemonEntity);
        syncClient();
    }
}
