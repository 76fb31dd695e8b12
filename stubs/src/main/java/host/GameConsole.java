// Stand-in host part: the game console, the start. Boots the game with the mod and reads one action per
// line from standard input, printing what the player would see.
package host;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1320;
import net.minecraft.class_1702;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class GameConsole {
    private static final String USAGE = """
            verbs: /COMMAND | complete /COMMAND | give ID [N] | offhand ID | spawn PROPERTIES [owner=NAME] | mob ID | join NAME
              | look ENTITY_ID | sneak on|off | use | use-on ENTITY_ID | attack ENTITY_ID
              | hurt AMOUNT [ENTITY_ID|fire|freeze] | xp N | sleep | die | relog | battle-faint ENTITY_ID
              | block X Y Z ID | key NAME | mouse X Y | click X Y [right] | scroll X Y AMOUNT | press KEY | release KEY
              | eat | tick [N] | shot FILE.png | status | nbt | entities | quit
            each action is followed by 2 game ticks; `tick N` runs more.""";
    private static final int TICKS_AFTER_ACTION = 2;

    public final Game game;
    private int mouseX, mouseY;

    public GameConsole(Game game) {
        this.game = game;
    }

    public static void main(String[] args) throws IOException {
        GameConsole console = new GameConsole(Game.boot());
        System.out.println("[console] " + Game.LOCAL_NAME + " joined the world. Type a verb per line; `help` lists them.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Trailing spaces stay: `complete /synchro edit ` asks for what follows the space.
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.strip().equals("quit")) break;
            console.run(line);
        }
        System.exit(0);
    }

    /** Runs one console line; errors print as [error] and never end the console. */
    public void run(String line) {
        try {
            boolean action = perform(line);
            if (action) game.tick(TICKS_AFTER_ACTION);
        } catch (RuntimeException e) {
            Trace.emit("error", e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /** Performs the verb; returns whether it was an action to let the game settle after. */
    private boolean perform(String line) {
        if (line.startsWith("/")) {
            class_3222 p = game.player;
            // The command goes straight to the server's command manager under the player's source,
            // with no chat packet between client and server as in the game.
            game.server.getCommandManager().execute(p.getCommandSource(), line.substring(1));
            return true;
        }
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).strip();
        switch (w[0]) {
            case "complete" -> complete(line.substring(w[0].length()).stripLeading());
            case "give" -> game.player.method_31548().method_7398(
                    new class_1799(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1));
            case "offhand" -> game.player.method_6122(class_1268.OFF_HAND, new class_1799(item(w[1])));
            case "spawn" -> {
                // owner=NAME makes it that player's own Pokémon instead of a wild one.
                Matcher owner = Pattern.compile("\\bowner=(\\S+)").matcher(rest);
                var pokemon = PokemonProperties.Companion.parse(owner.replaceAll("")).create();
                if (owner.find(0)) pokemon.setOwnerUUID(Objects.requireNonNull(
                        game.server.method_3760().getPlayer(owner.group(1)), "No player named " + owner.group(1)).method_5667());
                var entity = game.spawnPokemon(pokemon);
                Trace.emit("spawn", entity.getPokemon().getSpecies().getName() + " #" + entity.method_5628());
            }
            case "mob" -> {
                class_2960 id = class_2960.method_60654(w[1]);
                if (!class_7923.field_41177.containsId(id)) throw new IllegalArgumentException("Unknown entity type " + id);
                class_1297 mob = game.spawnMob(class_7923.field_41177.method_10223(id));
                Trace.emit("spawn", id + " #" + mob.method_5628());
            }
            case "join" -> {
                class_3222 other = game.join(w[1], false, null);
                Trace.emit("spawn", w[1] + " #" + other.method_5628());
            }
            case "look" -> game.lookAt(entity(w[1]));
            // Sneaking is set on the server player only, and the client copy picks it up at the
            // next sync. This is the reverse of the game, where the client reports sneaking to the
            // server.
            case "sneak" -> game.player.setSneaking(w[1].equals("on"));
            case "use" -> game.useItem();
            case "use-on" -> game.useOn(entity(w[1]));
            case "attack" -> game.attack(entity(w[1]));
            case "hurt" -> game.hurt(Float.parseFloat(w[1]), w.length > 2 ? w[2] : null);
            case "xp" -> game.player.method_7255(Integer.parseInt(w[1]));
            case "eat" -> {
                // As eating a cooked steak does: food +8, saturation +12.8.
                class_1702 hunger = game.player.method_7344();
                // No food item is needed or used up, and no eating time passes; the food and
                // saturation are simply added.
                hunger.eat(8, 12.8f);
                Trace.emit("eat", String.format(Locale.ROOT, "cooked steak: food %d, saturation %.1f",
                        hunger.getFoodLevel(), hunger.method_7589()));
            }
            case "sleep" -> game.sleep();
            case "die" -> game.dieAndRespawn();
            case "relog" -> game.relog();
            case "battle-faint" -> game.battleFaint(entity(w[1]));
            case "block" -> {
                class_2960 id = class_2960.method_60654(w[4]);
                if (!class_7923.BLOCK.containsId(id)) throw new IllegalArgumentException("Unknown block " + id);
                class_2248 block = class_7923.BLOCK.method_10223(id);
                // The block's default state is set directly, with none of the item, reach or
                // placement checks the game makes when a player places a block.
                game.world().setBlockState(new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                        Integer.parseInt(w[3])), block.getDefaultState());
            }
            case "key" -> game.client.pressKeyBinding(keyBinding(w[1]));
            case "mouse" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                game.client.mouseMove(mouseX, mouseY);
                frame(false);
            }
            case "click" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                frame(false);
                game.client.mouseClick(mouseX, mouseY, w.length > 3 && w[3].equals("right") ? 1 : 0);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                frame(false);
                game.client.mouseScroll(mouseX, mouseY, Double.parseDouble(w[3]));
            }
            case "press" -> game.client.keyPress(key(w[1]));
            case "release" -> game.client.keyRelease(key(w[1]));
            case "tick" -> {
                game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                return false;
            }
            case "shot" -> {
                frame(true);
                game.client.saveScreenshot(Path.of(w[1]));
                Trace.emit("shot", w[1]);
                return false;
            }
            case "status" -> {
                status();
                return false;
            }
            case "nbt" -> {
                for (AttachmentType<?> type : AttachmentRegistry.getAll()) {
                    Object value = game.player.getAttached(type);
                    if (value != null) Trace.emit("nbt", type.identifier() + " = " + value);
                }
                return false;
            }
            case "entities" -> {
                for (class_1297 e : game.world().getEntities()) Trace.emit("entity", e + " " + e.method_5477().getString()
                        + (e instanceof net.minecraft.class_1309 l ? String.format(Locale.ROOT, ", health %.1f / %.1f, fire %d, effects %s",
                        l.method_6032(), l.method_6063(), l.getFireTicks(), l.getStatusEffects()) : ""));
                return false;
            }
            default -> {
                Trace.emit("usage", USAGE);
                return false;
            }
        }
        return true;
    }

    /** One frame at the mouse position; its render trace is shown only when asked. */
    private void frame(boolean traced) {
        Consumer<String> sink = Trace.sink;
        if (!traced) Trace.sink = s -> {};
        try {
            game.client.renderFrame(mouseX, mouseY);
        } finally {
            Trace.sink = sink;
        }
    }

    private void complete(String command) {
        if (!command.startsWith("/")) throw new IllegalArgumentException("complete takes a /command");
        String input = command.substring(1);
        class_2168 source = game.player.getCommandSource();
        var dispatcher = game.server.getCommandManager().getDispatcher();
        ParseResults<class_2168> parse = dispatcher.parse(input, source);
        for (Suggestion s : dispatcher.getCompletionSuggestions(parse).join().getList()) {
            // A completion that replaces typed text says which text, as the chat box does on Tab.
            Trace.emit("complete", s.getText() + (s.getRange().isEmpty() ? "" : " (replaces \"" + s.getRange().get(input) + "\")"));
        }
    }

    private void status() {
        class_3222 p = game.player;
        Trace.emit("status", String.format(Locale.ROOT, "health %.1f / %.1f, armor %.1f, toughness %.1f",
                p.method_6032(), p.method_6063(), value(class_5134.field_23724), value(class_5134.field_23725)));
        Trace.emit("status", String.format(Locale.ROOT, "speed %.4f, swim %.4f, fly %.4f, attack %.2f",
                value(class_5134.field_23719), value(class_5134.field_51578), p.method_31549().method_7252(),
                value(class_5134.field_23721)));
        for (class_1293 effect : p.getStatusEffects()) Trace.emit("status", "effect " + effect);
        Trace.emit("status", String.format(Locale.ROOT,
                "fire %d, allowFlying %s, flying %s, at %.2f %.2f %.2f, box %.2f x %.2f, eyes %.2f",
                p.getFireTicks(), p.method_31549().field_7478, p.method_31549().field_7479,
                p.method_23317(), p.method_23318(), p.method_23321(), p.method_17681(), p.method_17682(),
                p.method_5751()));
    }

    private double value(class_6880<class_1320> attribute) {
        return game.player.getAttributeValue(attribute);
    }

    private class_1297 entity(String id) {
        return game.entity(Integer.parseInt(id));
    }

    private static class_1792 item(String name) {
        class_2960 id = class_2960.method_60654(name);
        if (!class_7923.field_41178.containsId(id)) throw new IllegalArgumentException("Unknown item " + id);
        return class_7923.field_41178.method_10223(id);
    }

    /** A key binding by the last part of its translation key, e.g. "move_1". */
    private static class_304 keyBinding(String name) {
        for (class_304 binding : class_304.all()) {
            if (binding.getTranslationKey().endsWith("." + name)) return binding;
        }
        throw new IllegalArgumentException("No key binding " + name);
    }

    private static int key(String name) {
        int code = class_3675.keyCode(name);
        if (code < 0) throw new IllegalArgumentException("Unknown key " + name);
        return code;
    }
}
