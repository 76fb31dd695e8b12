/*
 * Registers a "synchro" command tree with a Brigadier dispatcher and implements the handler behind
 * each of its nodes. The morph and slot handlers read and write three player attachments:
 * MORPH_DATA (the current morph compound), STAT_BOOSTS, and SAVED_TEAM (numbered slots plus an
 * integer "active" index). They push every morph change out through
 * SynchroPackets.broadcastMorphData. New Pokémon are built from a PokemonProperties string and
 * saved to NBT. Existing ones are loaded from NBT, changed, saved again and written back, so the
 * active slot and MORPH_DATA stay in step. The config handlers mutate the object returned by
 * SynchroConfig.get() and then call SynchroConfig.save(), and two suggestion providers complete
 * species names and key=value property tokens.
 */
package caltaro.synchro.command;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

/**
 * Every member is static, so the class holds no per-instance state. The only mutable data it
 * changes lives in player attachments and in the SynchroConfig object.
 */
public class SynchroCommands {

    /**
     * These are the keys completed by SUGGEST_PROPERTIES while the current token has no "=". Each
     * is offered with a trailing "=", so accepting one moves straight on to value completion.
     * suggestValues has value lists only for level, shiny, nature, gender, pokeball and the four
     * move keys; friendship and ability complete as keys but get no value suggestions.
     */
    private static final List<String> PROPERTY_KEYS = List.of(
        "level", "shiny", "nature", "ability", "gender", "pokeball",
        "friendship", "move_1", "move_2", "move_3", "move_4"
    );

    /**
     * The 25 nature names are all lowercase, which matches the already-lowercased value prefix.
     * Typing "Ti" or "ti" after "nature=" therefore both offer "timid".
     */
    private static final List<String> NATURES = List.of(
        "hardy", "lonely", "brave", "adamant", "naughty",
        "bold", "docile", "relaxed", "impish", "lax",
        "timid", "hasty", "serious", "jolly", "naive",
        "modest", "mild", "quiet", "bashful", "rash",
        "calm", "gentle", "sassy", "careful", "quirky"
    );

    /**
     * These are the ball ids offered after "pokeball=", matched by prefix against the lowercased
     * value text. For example, "d" yields dive_ball and dusk_ball.
     */
    private static final List<String> POKEBALLS = List.of(
        "poke_ball", "great_ball", "ultra_ball", "master_ball",
        "net_ball", "dive_ball", "dusk_ball", "heal_ball",
        "quick_ball", "timer_ball", "luxury_ball", "premier_ball"
    );

    /**
     * Finds the species collection without binding to one method name. It tries getImplemented,
     * getAll and values in that order, then falls back to any public no-argument method whose
     * return type is an Iterable. Each element's getName is called reflectively and suggested when
     * its lowercase form starts with the typed text, while the suggestion keeps the original
     * casing. Any exception ends the whole attempt silently, keeping whatever was already added to
     * the builder, and a future is still returned.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_SPECIES = (ctx, builder) -> {
        // The typed text is lowercased here and each species name is lowercased before comparing,
        // so matching ignores case on both sides.
        String remaining = builder.getRemainingLowerCase();
        try {
            var inst = PokemonSpecies.INSTANCE;
            Iterable<?> all = null;
            // The first of these methods that exists and returns an Iterable wins, and the loop
            // breaks there. Only NoSuchMethodException is swallowed per name. Any other reflective
            // failure jumps to the outer catch, which also skips the fallback scan below.
            for (String methodName : new String[]{"getImplemented", "getAll", "values"}) {
                try {
                    Method m = inst.getClass().getMethod(methodName);
                    Object result = m.invoke(inst);
                    // A method that exists but returns something other than an Iterable leaves all
                    // as null, so the next name in the list is tried.
                    if (result instanceof Iterable<?> it) { all = it; break; }
                } catch (NoSuchMethodException ignored) {}
            }
            // This fallback runs only when none of the three named methods produced an Iterable.
            if (all == null) {
                // getMethods lists public methods, including inherited ones, in no guaranteed
                // order. If several qualify, which one is used here is not fixed, and the first
                // Iterable returned ends the scan.
                for (Method m : inst.getClass().getMethods()) {
                    if (m.getParameterCount() == 0
                            && Iterable.class.isAssignableFrom(m.getReturnType())) {
                        // The method's declared return type has already been checked, but the
                        // result is still tested with instanceof because the call can return null.
                        Object result = m.invoke(inst);
                        if (result instanceof Iterable<?> it) { all = it; break; }
                    }
                }
            }
            if (all != null) {
                for (Object species : all) {
                    // The result of getName is cast to String. An element whose getName returns
                    // another type, or that has no such method, throws, and the outer catch ends
                    // all further suggestions.
                    String name = (String) species.getClass().getMethod("getName").invoke(species);
                    if (name.toLowerCase().startsWith(remaining)) {
                        builder.suggest(name);
                    }
                }
            }
        } catch (Exception ignored) {}
        // The future is built from whatever was collected. With no species source found, it
        // carries an empty suggestion list rather than failing the completion request.
        return builder.buildFuture();
    };

    /**
     * Completes only the token being typed inside a greedy properties argument. It works on the
     * text after the last space in the full input, not on the builder's own start. For example,
     * "... pikachu level=5 nat" gives current "nat" and suggests "nature=". "... pikachu
     * nature=ti" gives key "nature" and prefix "ti", and suggests "timid" inserted after the "=".
     */
    private static final SuggestionProvider<class_2168> SUGGEST_PROPERTIES = (ctx, builder) -> {
        String fullInput = builder.getInput();
        // The greedy argument contains spaces, so the builder's start is the start of the whole
        // properties text. The position of the last space is what marks the start of the current
        // token.
        int lastSpace    = fullInput.lastIndexOf(' ');
        // With no space in the input the token is empty. An empty prefix matches every entry, so
        // all keys are then offered.
        String current   = lastSpace >= 0 ? fullInput.substring(lastSpace + 1) : "";
        String currentLower = current.toLowerCase();

        // A token that already contains "=" switches to value completion. Key and value are split
        // at the first "=", so "shiny=tr" gives key "shiny" and prefix "tr".
        if (current.contains("=")) {
            int eqIdx        = current.indexOf('=');
            String key       = currentLower.substring(0, eqIdx);
            String valuePrefix = currentLower.substring(eqIdx + 1);
            // The offset comes from the last "=" in the whole input. It lines up with the split
            // above when the current token holds a single "=", which is the form this completion
            // produces.
            int builderEqIdx = fullInput.lastIndexOf('=');
            // Offsetting the builder past the "=" makes an accepted value replace only the text
            // after it. The "key=" already typed is left in place.
            SuggestionsBuilder valueBld = builder.createOffset(builderEqIdx + 1);
            suggestValues(valueBld, key, valuePrefix);
            return valueBld.buildFuture();
        }

        // Offsetting to just after the last space makes an accepted key replace the partial token
        // rather than append to it.
        SuggestionsBuilder keyBld = builder.createOffset(lastSpace + 1);
        for (String key : PROPERTY_KEYS) {
            // Keys are matched by prefix against the lowercased token. "m" therefore offers
            // move_1= through move_4=.
            if (key.startsWith(currentLower)) keyBld.suggest(key + "=");
        }
        return keyBld.buildFuture();
    };

    /**
     * Adds value suggestions for one property key, using a prefix that the caller has already
     * lowercased. Keys with no case below, including friendship, ability and any text outside
     * PROPERTY_KEYS, add nothing, so the builder returns an empty list.
     */
    private static void suggestValues(SuggestionsBuilder builder, String key, String valuePrefix) {
        switch (key) {
            case "nature" -> NATURES.stream()
                .filter(n -> n.startsWith(valuePrefix))
                .forEach(builder::suggest);
            case "pokeball" -> POKEBALLS.stream()
                .filter(p -> p.startsWith(valuePrefix))
                .forEach(builder::suggest);
            case "shiny" -> {
                if ("true".startsWith(valuePrefix))  builder.suggest("true");
                if ("false".startsWith(valuePrefix)) builder.suggest("false");
            }
            case "level" -> {
                // Only these twelve level milestones are offered, matched against their decimal
                // text. A prefix of "1" yields 1, 10 and 100; "5" yields 5 and 50; an empty prefix
                // yields all twelve.
                for (int level : new int[]{1, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100}) {
                    if (String.valueOf(level).startsWith(valuePrefix)) builder.suggest(level);
                }
            }
            case "gender" -> {
                if ("male".startsWith(valuePrefix))      builder.suggest("male");
                if ("female".startsWith(valuePrefix))    builder.suggest("female");
                if ("genderless".startsWith(valuePrefix))builder.suggest("genderless");
            }
            // All four move keys share one suggestion list. It is the full move registry filtered
            // by a case-insensitive prefix.
            case "move_1", "move_2", "move_3", "move_4" -> {
                // Walks every registered move on each completion request. The comparison uses the
                // lowercased name, while the suggestion keeps getName()'s own form.
                Moves.INSTANCE.all().forEach(template -> {
                    String name = template.getName().toLowerCase();
                    if (name.startsWith(valuePrefix)) builder.suggest(template.getName());
                });
            }
            default -> {}
        }
    }

    // ── Registration ─────────────────────────────────────────────────────────

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Every node hangs under the "synchro" literal, so its requires check method_9259(2)
        // applies to all subcommands, config included. Slot arguments accept 1..MAX_SLOTS and are
        // passed on as slot - 1, so "slot activate 3" calls executeSlotActivate with 2. Forms
        // without a player argument target ctx.getSource().method_9207(), and forms with one use
        // class_2186.method_9315(ctx, "player"). Morph and slot set join the species and greedy
        // properties with one space, so "pikachu" and "level=5 shiny=true" parse as "pikachu
        // level=5 shiny=true". A config key with no value runs a query, and one with a value runs
        // its setter.
        dispatcher.register(
            class_2170.method_9247("synchro")
                .requires(source -> source.method_9259(2))

                // ── Unsync ────────────────────────────────────────────────
                .then(class_2170.method_9247("unsync")
                    .executes(ctx -> executeUnsync(
                        ctx.getSource(),
                        ctx.getSource().method_9207()
                    ))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> executeUnsync(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player")
                        ))
                    )
                )

                // ── Morph ─────────────────────────────────────────────────
                .then(class_2170.method_9247("morph")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("pokemon", StringArgumentType.string())
                            .suggests(SUGGEST_SPECIES)
                            .executes(ctx -> executeMorph(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                StringArgumentType.getString(ctx, "pokemon")
                            ))
                            .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                .suggests(SUGGEST_PROPERTIES)
                                .executes(ctx -> executeMorph(
                                    ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    StringArgumentType.getString(ctx, "pokemon") + " "
                                        + StringArgumentType.getString(ctx, "properties")
                                ))
                            )
                        )
                    )
                )

                // ── Edit (active morph property string) ───────────────────
                .then(class_2170.method_9247("edit")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                            .suggests(SUGGEST_PROPERTIES)
                            .executes(ctx -> executeEdit(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                StringArgumentType.getString(ctx, "properties")
                            ))
                        )
                    )
                    .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                        .suggests(SUGGEST_PROPERTIES)
                        .executes(ctx -> executeEdit(
                            ctx.getSource(),
                            ctx.getSource().method_9207(),
                            StringArgumentType.getString(ctx, "properties")
                        ))
                    )
                )

                // ── Restore PP ────────────────────────────────────────────
                .then(class_2170.method_9247("restorepp")
                    .executes(ctx -> executeRestorePP(
                        ctx.getSource(),
                        ctx.getSource().method_9207()
                    ))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> executeRestorePP(
                            ctx.getSource(),
                            class_2186.method_9315(ctx, "player")
                        ))
                    )
                )

                // ── Slot subcommands ──────────────────────────────────────
                .then(class_2170.method_9247("slot")

                    // /synchro slot list [player]
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> executeSlotList(
                            ctx.getSource(),
                            ctx.getSource().method_9207()
                        ))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> executeSlotList(
                                ctx.getSource(),
                                class_2186.method_9315(ctx, "player")
                            ))
                        )
                    )

                    // /synchro slot activate <1-6> [player]
                    .then(class_2170.method_9247("activate")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .executes(ctx -> executeSlotActivate(
                                ctx.getSource(),
                                ctx.getSource().method_9207(),
                                IntegerArgumentType.getInteger(ctx, "slot") - 1
                            ))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> executeSlotActivate(
                                    ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1
                                ))
                            )
                        )
                    )

                    // /synchro slot set <1-6> <pokemon> [player | props]
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .then(class_2170.method_9244("pokemon", StringArgumentType.string())
                                .suggests(SUGGEST_SPECIES)
                                .executes(ctx -> executeSlotSet(
                                    ctx.getSource(),
                                    ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                    StringArgumentType.getString(ctx, "pokemon")
                                ))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                    .executes(ctx -> executeSlotSet(
                                        ctx.getSource(),
                                        class_2186.method_9315(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "pokemon")
                                    ))
                                )
                                .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                    .suggests(SUGGEST_PROPERTIES)
                                    .executes(ctx -> executeSlotSet(
                                        ctx.getSource(),
                                        ctx.getSource().method_9207(),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "pokemon") + " "
                                            + StringArgumentType.getString(ctx, "properties")
                                    ))
                                )
                            )
                        )
                    )

                    // /synchro slot edit <1-6> [player] <properties>
                    // Applies a property string to an existing slot without replacing the species.
                    .then(class_2170.method_9247("edit")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                    .suggests(SUGGEST_PROPERTIES)
                                    .executes(ctx -> executeSlotEdit(
                                        ctx.getSource(),
                                        class_2186.method_9315(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "properties")
                                    ))
                                )
                            )
                            .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                .suggests(SUGGEST_PROPERTIES)
                                .executes(ctx -> executeSlotEdit(
                                    ctx.getSource(),
                                    ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                    StringArgumentType.getString(ctx, "properties")
                                ))
                            )
                        )
                    )

                    // /synchro slot clear <1-6> [player]
                    .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .executes(ctx -> executeSlotClear(
                                ctx.getSource(),
                                ctx.getSource().method_9207(),
                                IntegerArgumentType.getInteger(ctx, "slot") - 1
                            ))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> executeSlotClear(
                                    ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1
                                ))
                            )
                        )
                    )
                )

                // ── Teach move ────────────────────────────────────────────
                .then(class_2170.method_9247("teach")
                    .then(class_2170.method_9244("move", StringArgumentType.word())
                        .executes(context -> executeTeach(
                            context.getSource(),
                            context.getSource().method_9207(),
                            StringArgumentType.getString(context, "move")
                        ))
                    )
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("move", StringArgumentType.word())
                            .executes(context -> executeTeach(
                                context.getSource(),
                                class_2186.method_9315(context, "player"),
                                StringArgumentType.getString(context, "move")
                            ))
                        )
                    )
                )

                // ── Config ────────────────────────────────────────────────
                .then(class_2170.method_9247("config")

                    // Show all values
                    .executes(ctx -> executeConfigShow(ctx.getSource()))

                    // ── General ───────────────────────────────────────────
                    .then(class_2170.method_9247("requireownership")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireownership"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetRequireOwnership(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("keepsyncedonrespawn")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "keepsyncedonrespawn"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetKeepSyncedOnRespawn(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("requireitem")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireitem"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetRequireItem(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("useadjustedmovementspeed")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "useadjustedmovementspeed"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "useadjustedmovementspeed", BoolArgumentType.getBool(ctx, "value")))))

                    // ── Transform ─────────────────────────────────────────
                    .then(class_2170.method_9247("enabletransformmove")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enabletransformmove"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enabletransformmove", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enablemobtransform")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablemobtransform"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enablemobtransform", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableplayerskintransform")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableplayerskintransform"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enableplayerskintransform", BoolArgumentType.getBool(ctx, "value")))))

                    // ── Moves ─────────────────────────────────────────────
                    .then(class_2170.method_9247("enableblockbreakingmoves")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableblockbreakingmoves"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enableblockbreakingmoves", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableexplosionmoves")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableexplosionmoves"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enableexplosionmoves", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("movedamagemultiplier")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "movedamagemultiplier"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                "movedamagemultiplier", FloatArgumentType.getFloat(ctx, "value")))))

                    // ── Mega Showdown ─────────────────────────────────────
                    .then(class_2170.method_9247("megadurationseconds")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "megadurationseconds"))
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> executeSetIntConfig(ctx.getSource(),
                                "megadurationseconds", IntegerArgumentType.getInteger(ctx, "value")))))
                    .then(class_2170.method_9247("megacooldownseconds")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "megacooldownseconds"))
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> executeSetIntConfig(ctx.getSource(),
                                "megacooldownseconds", IntegerArgumentType.getInteger(ctx, "value")))))

                    // ── Wild Pokémon ──────────────────────────────────────
                    .then(class_2170.method_9247("enablewildpokemonxp")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonxp"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enablewildpokemonxp", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enablewildpokemonreaction")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonreaction"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enablewildpokemonreaction", BoolArgumentType.getBool(ctx, "value")))))

                    // ── Incoming Damage Scaling ───────────────────────────
                    .then(class_2170.method_9247("enableincomingdamagescaling")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableincomingdamagescaling"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                "enableincomingdamagescaling", BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("incomingdamagescalemin")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemin"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                "incomingdamagescalemin", FloatArgumentType.getFloat(ctx, "value")))))
                    .then(class_2170.method_9247("incomingdamagescalemax")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemax"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                "incomingdamagescalemax", FloatArgumentType.getFloat(ctx, "value")))))
                )
        );
    }

    // ── Unsync ────────────────────────────────────────────────────────────────

    private static int executeUnsync(class_2168 source, class_3222 player) {
        // Only the morph and its stat boosts are removed; SAVED_TEAM, including its "active"
        // index, is left as it was. Slot list will therefore still mark that slot as active after
        // an unsync.
        player.removeAttached(SynchroAttachments.MORPH_DATA);
        player.removeAttached(SynchroAttachments.STAT_BOOSTS);
        // This flag reset runs only when field_7478 is set and both method_7337 and method_7325
        // return false; players for whom either is true keep their values. Both fields are cleared
        // before method_7355 is called. executeSlotClear repeats this block so the two disconnect
        // paths match.
        if (player.method_31549().field_7478
                && !player.method_7337() && !player.method_7325()) {
            player.method_31549().field_7478 = false;
            player.method_31549().field_7479 = false;
            player.method_7355();
        }
        // Clears the speed modifiers as part of the same teardown, so nothing from the morph is
        // left on the player after the attachments are removed.
        SynchroPassiveEffects.clearSpeedModifiers(player);
        // An empty compound is broadcast as the morph payload. executeSlotClear sends the same
        // empty value when it disconnects an active slot.
        SynchroPackets.broadcastMorphData(player, new class_2487());

        player.method_7353(class_2561.method_43470("Synchro connection severed by command."), false);
        source.method_9226(() -> class_2561.method_43470("Unsynced " + player.method_5477().getString()), true);
        // Returns 1 whether or not the player had a morph, because nothing above checks for one
        // first.
        return 1;
    }

    // ── Morph ─────────────────────────────────────────────────────────────────

    private static int executeMorph(class_2168 source, class_3222 player,
                                    String pokemonArgs) {
        try {
            // Builds a new Pokémon from the species-plus-properties text, for example "charmander
            // level=20 shiny=true", then saves it with the source's method_30497() registry
            // access. An unknown species or bad value throws, and the catch reports the exception
            // message and returns 0.
            Pokemon pokemon = PokemonProperties.Companion.parse(pokemonArgs).create();
            class_2487 data = pokemon.saveToNBT(source.method_30497(), new class_2487());
            // A null or empty saved compound (method_33133) ends the command with 0 and sends no
            // error text to the source.
            if (data == null || data.method_33133()) return 0;

            // The morph is stored directly in MORPH_DATA; SAVED_TEAM is not touched. The team's
            // "active" index keeps whatever value it had, even though the morph no longer comes
            // from that slot.
            player.setAttached(SynchroAttachments.MORPH_DATA, data);
            SynchroPackets.broadcastMorphData(player, data);

            player.method_7353(class_2561.method_43470(
                "Synchronized with " + pokemon.getSpecies().getName() + " via command!"), false);
            source.method_9226(() -> class_2561.method_43470(
                "Morphed " + player.method_5477().getString()
                    + " into " + pokemon.getSpecies().getName()), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    // ── Edit active morph ─────────────────────────────────────────────────────

    private static int executeEdit(class_2168 source, class_3222 player,
                                   String propertiesStr) {
        // Require an active morph — this edits what's currently transformed
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Editing works only on an existing, non-empty morph. A missing or empty compound is
        // refused, and the message points at slot edit, which works on stored slots instead.
        if (morphData == null || morphData.method_33133()) {
            source.method_9213(class_2561.method_43470(
                player.method_5477().getString()
                    + " has no active Synchro morph. Use /synchro slot edit to edit a slot directly."));
            return 0;
        }
        try {
            // The stored compound is loaded back into a Pokémon so that apply changes only the
            // listed properties. For example, "level=50" on a stored level-20 Pikachu yields a
            // level-50 Pikachu with everything else kept.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load morph data."));
                return 0;
            }

            // apply mutates the loaded Pokémon in place. A malformed property string throws into
            // the catch below, before any attachment has been changed.
            PokemonProperties.Companion.parse(propertiesStr).apply(pokemon);

            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
            // Runs after the fresh save and before the attach. Whatever keepTransformKeys carries
            // over from the old morphData into updated is therefore present both in MORPH_DATA and
            // in the slot written below.
            SynchroMoveHandler.keepTransformKeys(morphData, updated);
            player.setAttached(SynchroAttachments.MORPH_DATA, updated);

            // Sync the active slot in SAVED_TEAM to match
            class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
            if (team != null) {
                // A team without an "active" key yields -1, in which case only MORPH_DATA is
                // updated and no slot is written.
                int active = team.method_10545("active") ? team.method_10550("active") : -1;
                if (active >= 0) {
                    // The active slot receives updated.method_10553() rather than updated itself.
                    // The slot is written from the same saved state that is now in MORPH_DATA.
                    SynchroAttachments.setSlot(team, active, updated.method_10553());
                    // setAttached is called again after setSlot has mutated team, the same pattern
                    // every slot-changing handler here follows.
                    player.setAttached(SynchroAttachments.SAVED_TEAM, team);
                }
            }

            // The broadcast comes after both attachments are written, so it carries the same
            // compound now held in MORPH_DATA.
            SynchroPackets.broadcastMorphData(player, updated);
            source.method_9226(() -> class_2561.method_43470(
                "Edited " + player.method_5477().getString()
                    + "'s active morph: " + propertiesStr), true);
            player.method_7353(class_2561.method_43470("Your Synchro morph was updated."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    // ── Restore PP ────────────────────────────────────────────────────────────

    private static int executeRestorePP(class_2168 source, class_3222 player) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Only null is rejected here; unlike edit and teach, an empty compound passes the check
        // and goes on to restoreAllPP.
        if (morphData == null) {
            source.method_9213(class_2561.method_43470(
                player.method_5477().getString() + " has no active Synchro morph."));
            return 0;
        }
        // restoreAllPP does the PP work itself; this handler only adds the existence check and the
        // feedback message.
        SynchroPassiveEffects.restoreAllPP(player, true);
        source.method_9226(() -> class_2561.method_43470(
            "Restored PP for " + player.method_5477().getString()), true);
        return 1;
    }

    // ── /synchro slot list ────────────────────────────────────────────────────

    private static int executeSlotList(class_2168 source, class_3222 player) {
        // Builds one multi-line message covering all MAX_SLOTS slots, coloured with § codes.
        // Active is -1 when there is no team or no "active" key, so no slot is marked in that
        // case.
        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        int active = (team != null && team.method_10545("active"))
            ? team.method_10550("active") : -1;

        StringBuilder sb = new StringBuilder();
        sb.append("§6[").append(player.method_5477().getString()).append("'s Synchro Slots]§r\n");

        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            // Without a team every index resolves to null, so the listing shows MAX_SLOTS "empty"
            // lines and the command still returns 1.
            class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, i) : null;
            // The marker is appended only on the line of a slot that loads successfully. An empty
            // or corrupt slot never shows the active marker, even if its index equals active.
            String marker = (i == active) ? " §a◄ active§r" : "";

            if (slotNbt == null) {
                sb.append("  §7Slot ").append(i + 1).append(": empty§r\n");
            } else {
                // Each filled slot is fully decoded just to read its species name and level. A
                // null result is reported as corrupt instead of ending the listing.
                Pokemon p = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
                if (p == null) {
                    sb.append("  §cSlot ").append(i + 1).append(": §4[corrupt]§r\n");
                } else {
                    // For example, slot index 0 holding a level-5 Pikachu with active 0 renders as
                    // "  Slot 1: §ePikachu§r Lv.5 §a◄ active§r".
                    sb.append("  Slot ").append(i + 1).append(": §e")
                        .append(p.getSpecies().getName()).append("§r Lv.")
                        .append(p.getLevel()).append(marker).append("\n");
                }
            }
        }
        // stripTrailing drops the final newline so the chat message does not end with a blank
        // line.
        String msg = sb.toString().stripTrailing();
        source.method_9226(() -> class_2561.method_43470(msg), false);
        return 1;
    }

    // ── /synchro slot activate ────────────────────────────────────────────────

    private static int executeSlotActivate(class_2168 source, class_3222 player, int slot) {
        // The slot index is 0-based. A missing team and an empty slot both take the same "is
        // empty" path below.
        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, slot) : null;

        if (slotNbt == null) {
            source.method_9213(class_2561.method_43470("Slot " + (slot + 1) + " is empty."));
            return 0;
        }

        // The "active" integer written here is what every other handler reads through
        // method_10545/method_10550 to decide whether a slot change must also update the live
        // morph.
        team.method_10569("active", slot);
        player.setAttached(SynchroAttachments.SAVED_TEAM, team);
        // MORPH_DATA receives slotNbt.method_10553(), while the broadcast sends slotNbt itself.
        // STAT_BOOSTS are not touched by this switch.
        player.setAttached(SynchroAttachments.MORPH_DATA, slotNbt.method_10553());
        SynchroPackets.broadcastMorphData(player, slotNbt);

        // The slot is loaded only to get a display name. If loading yields null, the messages fall
        // back to "Slot N".
        Pokemon p = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
        String name = p != null ? p.getSpecies().getName() : "Slot " + (slot + 1);

        source.method_9226(() -> class_2561.method_43470(
            "Activated slot " + (slot + 1) + " (" + name + ") for "
                + player.method_5477().getString()), true);
        player.method_7353(class_2561.method_43470(
            "Synchro slot " + (slot + 1) + " activated: " + name + "!"), false);
        return 1;
    }

    // ── /synchro slot set <1-6> <pokemon> [player | properties] ─────────────
    //
    // Creates a Pokémon using PokemonProperties.parse (same as /synchro morph).
    // If `properties` is omitted the bare species is used.
    // If the edited slot is not the currently active one the morph is unchanged.
    // If it IS the active slot the player's active morph is updated live.

    private static int executeSlotSet(class_2168 source, class_3222 player,
                                       int slot, String pokemonArgs) {
        // The slot is replaced outright by a newly created Pokémon; nothing from the previous
        // occupant is carried over. Parse failures reach the catch before the team is touched.
        try {
            Pokemon pokemon = PokemonProperties
                .Companion.parse(pokemonArgs).create();
            class_2487 pokemonNbt = pokemon.saveToNBT(source.method_30497(), new class_2487());
            // A null or empty save ends the command with 0 and sends no error message to the
            // source.
            if (pokemonNbt == null || pokemonNbt.method_33133()) return 0;

            class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
            // A player with no team gets a new empty compound. It has no "active" key, so the
            // hot-swap check below sees -1 and only the slot is written.
            if (team == null) team = new class_2487();

            // setSlot runs before "active" is read. A hot-swap below therefore uses the same
            // compound that was just stored in the slot.
            SynchroAttachments.setSlot(team, slot, pokemonNbt);
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);

            // Hot-swap active morph if we edited the active slot
            int active = team.method_10545("active") ? team.method_10550("active") : -1;
            // For example, with active 2, "slot set 3 eevee" writes index 2, which matches, so
            // MORPH_DATA becomes the new Eevee and is broadcast. Unlike executeEdit,
            // keepTransformKeys is not applied here.
            if (active == slot) {
                player.setAttached(SynchroAttachments.MORPH_DATA, pokemonNbt.method_10553());
                SynchroPackets.broadcastMorphData(player, pokemonNbt);
            }

            String speciesName = pokemon.getSpecies().getName();
            source.method_9226(() -> class_2561.method_43470(
                "Set slot " + (slot + 1) + " to " + speciesName
                    + " for " + player.method_5477().getString()), true);
            player.method_7353(class_2561.method_43470(
                "Synchro slot " + (slot + 1) + " set to " + speciesName + "."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    // ── /synchro slot edit <1-6> [player] <properties> ───────────────────────
    //
    // Applies a raw property string (same syntax as /synchro morph) to an
    // already-populated slot without resetting the species.

    private static int executeSlotEdit(class_2168 source, class_3222 player,
                                        int slot, String propertiesStr) {
        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, slot) : null;

        // Only an existing slot can be edited. An empty one is refused with a hint naming slot set
        // and the same 1-based slot number.
        if (slotNbt == null) {
            source.method_9213(class_2561.method_43470(
                "Slot " + (slot + 1) + " is empty. Use /synchro slot set "
                    + (slot + 1) + " <pokemon> first."));
            return 0;
        }

        try {
            // Follows the same load, apply and save sequence as executeEdit, but against the slot
            // compound and without keepTransformKeys. The slot ends up holding a freshly saved
            // compound.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), slotNbt);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load slot " + (slot + 1) + " data."));
                return 0;
            }

            PokemonProperties.Companion
                .parse(propertiesStr).apply(pokemon);

            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
            // The slot is written before the active check, so it changes whether or not the slot
            // is live.
            SynchroAttachments.setSlot(team, slot, updated);
            player.setAttached(SynchroAttachments.SAVED_TEAM, team);

            // Hot-swap if this is the active slot
            int active = team.method_10545("active") ? team.method_10550("active") : -1;
            // Only when the edited slot is the active one does MORPH_DATA receive a copy and get
            // broadcast. The player's message differs in the two branches so they can tell whether
            // the live morph changed.
            if (active == slot) {
                player.setAttached(SynchroAttachments.MORPH_DATA, updated.method_10553());
                SynchroPackets.broadcastMorphData(player, updated);
                player.method_7353(class_2561.method_43470(
                    "Synchro slot " + (slot + 1) + " updated (active morph refreshed)."), false);
            } else {
                player.method_7353(class_2561.method_43470(
                    "Synchro slot " + (slot + 1) + " updated."), false);
            }

            source.method_9226(() -> class_2561.method_43470(
                "Edited slot " + (slot + 1) + " for " + player.method_5477().getString()
                    + ": " + propertiesStr), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    // ── /synchro slot clear <1-6> [player] ───────────────────────────────────

    private static int executeSlotClear(class_2168 source, class_3222 player, int slot) {
        class_2487 team = player.getAttached(SynchroAttachments.SAVED_TEAM);
        // A missing team and an empty slot are both refused as "already empty", and neither path
        // changes anything.
        if (team == null || SynchroAttachments.getSlot(team, slot) == null) {
            source.method_9213(class_2561.method_43470("Slot " + (slot + 1) + " is already empty."));
            return 0;
        }

        // "active" is read before clearSlot runs, so the comparison below uses the index as it
        // stood before the clear, unaffected by anything clearSlot does to the team.
        int active = team.method_10545("active") ? team.method_10550("active") : -1;
        SynchroAttachments.clearSlot(team, slot);
        player.setAttached(SynchroAttachments.SAVED_TEAM, team);

        // Clearing the active slot runs the same teardown as executeUnsync: it drops the morph and
        // boosts, applies the guarded flag reset and speed cleanup, and broadcasts an empty
        // compound. Clearing any other slot leaves the live morph alone.
        if (active == slot) {
            player.removeAttached(SynchroAttachments.MORPH_DATA);
            player.removeAttached(SynchroAttachments.STAT_BOOSTS);
            if (player.method_31549().field_7478
                    && !player.method_7337() && !player.method_7325()) {
                player.method_31549().field_7478 = false;
                player.method_31549().field_7479 = false;
                player.method_7355();
            }
            SynchroPassiveEffects.clearSpeedModifiers(player);
            SynchroPackets.broadcastMorphData(player, new class_2487());
            player.method_7353(class_2561.method_43470(
                "Synchro slot " + (slot + 1) + " cleared — active morph disconnected."), false);
        } else {
            player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1) + " cleared."), false);
        }

        source.method_9226(() -> class_2561.method_43470(
            "Cleared slot " + (slot + 1) + " for " + player.method_5477().getString()), true);
        return 1;
    }

    // ── Teach move ────────────────────────────────────────────────────────────

    /**
     * Force-adds a BenchedMove to the Pokémon, using reflection to find the internal
     * List regardless of how Cobblemon names its private field.
     */
    @SuppressWarnings("unchecked")
    private static void forceAddBenchedMove(Pokemon pokemon, BenchedMove move) {
        // Only fields declared directly on the benched-moves object's class are scanned, not those
        // of its superclasses. The first List-typed field that can be read and appended to
        // receives the move, in getDeclaredFields order, which is not guaranteed.
        Object benchedMoves = pokemon.getBenchedMoves();
        // Walk fields looking for the internal List storage
        for (Field field : benchedMoves.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    // setAccessible, the read and add can each throw, for example on an
                    // unmodifiable list. The exception is swallowed and the scan moves on to the
                    // next List-typed field.
                    field.setAccessible(true);
                    List<BenchedMove> list = (List<BenchedMove>) field.get(benchedMoves);
                    list.add(move);
                    return;
                } catch (Exception ignored) {}
            }
        }
        // Fallback when no usable List field was found
        pokemon.getBenchedMoves().add(move);
    }

    private static int executeTeach(class_2168 source, class_3222 player, String moveName) {
        class_2487 morphData = player.getAttached(SynchroAttachments.MORPH_DATA);
        // Teaching needs a non-empty morph, because the move is added to the morph's Pokémon
        // rather than to a slot directly.
        if (morphData == null || morphData.method_33133()) {
            source.method_9213(class_2561.method_43470(
                player.method_5477().getString() + " has no active Synchro morph."));
            return 0;
        }

        try {
            // The typed word is passed to getByName as it stands, and a null result is reported as
            // an unknown move. The argument is StringArgumentType.word(), so there is no tab
            // completion for it.
            MoveTemplate template = Moves.INSTANCE.getByName(moveName);
            if (template == null) {
                source.method_9213(class_2561.method_43470(
                    "Unknown move: " + moveName + ". Use the Showdown ID (e.g. 'flamethrower', 'swordsdance')."));
                return 0;
            }

            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load morph data."));
                return 0;
            }

            // The duplicate check compares template names against both the active move set and the
            // benched moves. A match in either refuses the command with 0 and adds nothing.
            boolean alreadyKnows = pokemon.getMoveSet().getMoves().stream()
                .anyMatch(m -> m.getTemplate().getName().equals(template.getName()));
            if (!alreadyKnows) {
                for (BenchedMove bm : pokemon.getBenchedMoves()) {
                    if (bm.getMoveTemplate().getName().equals(template.getName())) {
                        alreadyKnows = true;
                        break;
                    }
                }
            }

            if (alreadyKnows) {
                source.method_9213(class_2561.method_43470(
                    player.method_5477().getString() + "'s Pokémon already knows "
                        + template.getDisplayName().getString() + "."));
                return 0;
            }

            // The move goes into the benched list, not the active move set, which is why the
            // player is told to equip it from the Synchro screen.
            forceAddBenchedMove(pokemon, new BenchedMove(template, 0));

            // Uses the same save, keepTransformKeys, attach and broadcast order as executeEdit, so
            // any keys carried over from the old morph survive the re-save.
            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
            SynchroMoveHandler.keepTransformKeys(morphData, updated);
            player.setAttached(SynchroAttachments.MORPH_DATA, updated);
            SynchroPackets.broadcastMorphData(player, updated);

            // Persist to the active slot
            class_2487 team = SynchroTeamHandler.getOrInitTeam(player);
            int active = team.method_10545("active") ? team.method_10550("active") : -1;
            if (active >= 0) {
                // The same updated reference is handed to both setSlot and MORPH_DATA.
                // executeEdit, by contrast, passes a method_10553() result to the slot.
                SynchroAttachments.setSlot(team, active, updated);
                player.setAttached(SynchroAttachments.SAVED_TEAM, team);
            }

            String displayName = template.getDisplayName().getString();
            source.method_9226(() -> class_2561.method_43470(
                "Taught " + displayName + " to " + player.method_5477().getString()
                    + "'s synced Pokémon."), true);
            player.method_7353(class_2561.method_43470(
                "Your synced Pokémon learned " + displayName + "! Open the Synchro screen to equip it."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to teach move: " + e.getMessage()));
            return 0;
        }
    }

    // ── Config helpers ────────────────────────────────────────────────────────

    private static int executeConfigShow(class_2168 source) {
        // Labels use the camelCase field names (enableIncomingDamageScaling shortened to
        // enableIncomingDmgScaling), while the command keys are lowercase;
        // moveDamageMultiplier is set with "movedamagemultiplier". Both mega values print
        // "(disabled)" when they are 0.
        var cfg = SynchroConfig.get();
        // The whole report is a single text with embedded newlines. §6 colours the header, §7 the
        // escaped dash divider lines, and §e each value, with §r resetting after each. Fields are
        // read from the current config object each time the command runs.
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine Config]§r\n" +
            "  \u00a77\u2014 General \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  requireOwnership         = §e"  + cfg.requireOwnership + "§r\n" +
            "  keepSyncedOnRespawn      = §e"  + cfg.keepSyncedOnRespawn + "§r\n" +
            "  requireItem              = §e"  + cfg.requireItem + "§r\n" +
            "  useAdjustedMovementSpeed = §e"  + cfg.useAdjustedMovementSpeed + "§r\n" +
            "  \u00a77\u2014 Transform \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableTransformMove      = §e"  + cfg.enableTransformMove + "§r\n" +
            "  enableMobTransform       = §e"  + cfg.enableMobTransform + "§r\n" +
            "  enablePlayerSkinTransform= §e"  + cfg.enablePlayerSkinTransform + "§r\n" +
            "  \u00a77\u2014 Moves \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableBlockBreakingMoves = §e"  + cfg.enableBlockBreakingMoves + "§r\n" +
            "  enableExplosionMoves     = §e"  + cfg.enableExplosionMoves + "§r\n" +
            "  moveDamageMultiplier     = §e"  + cfg.moveDamageMultiplier + "§r\n" +
            "  \u00a77\u2014 Mega Showdown \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  megaDurationSeconds      = §e"  + cfg.megaDurationSeconds + (cfg.megaDurationSeconds == 0 ? " §7(disabled)§r" : "§r") + "\n" +
            "  megaCooldownSeconds      = §e"  + cfg.megaCooldownSeconds + (cfg.megaCooldownSeconds == 0 ? " §7(disabled)§r" : "§r") + "\n" +
            "  \u00a77\u2014 Wild Pok\u00e9mon \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableWildPokemonXp      = §e"  + cfg.enableWildPokemonXp + "§r\n" +
            "  enableWildPokemonReaction= §e"  + cfg.enableWildPokemonReaction + "§r\n" +
            "  \u00a77\u2014 Incoming Damage Scaling \u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableIncomingDmgScaling = §e"  + cfg.enableIncomingDamageScaling + "§r\n" +
            "  incomingDamageScaleMin   = §e"  + cfg.incomingDamageScaleMin + "§r\n" +
            "  incomingDamageScaleMax   = §e"  + cfg.incomingDamageScaleMax + "§r\n" +
            "§7Use /synchro config <key> to query, /synchro config <key> <value> to set."
        ), false);
        // Always returns 1; showing the config has no failure path.
        return 1;
    }

    /**
     * The key strings must match the literals used in register. All 17 keys passed there have a
     * case here. An unrecognised key still returns 1, with an error-coloured value in the message.
     */
    private static int executeQueryConfig(class_2168 source, String key) {
        var cfg = SynchroConfig.get();
        String val = switch (key) {
            case "requireownership"          -> String.valueOf(cfg.requireOwnership);
            case "keepsyncedonrespawn"       -> String.valueOf(cfg.keepSyncedOnRespawn);
            case "requireitem"               -> String.valueOf(cfg.requireItem);
            case "useadjustedmovementspeed"  -> String.valueOf(cfg.useAdjustedMovementSpeed);
            case "enabletransformmove"       -> String.valueOf(cfg.enableTransformMove);
            case "enablemobtransform"        -> String.valueOf(cfg.enableMobTransform);
            case "enableplayerskintransform" -> String.valueOf(cfg.enablePlayerSkinTransform);
            case "enableblockbreakingmoves"  -> String.valueOf(cfg.enableBlockBreakingMoves);
            case "enableexplosionmoves"      -> String.valueOf(cfg.enableExplosionMoves);
            case "movedamagemultiplier"      -> String.valueOf(cfg.moveDamageMultiplier);
            // A mega value of 0 is printed as "0 (disabled)". This is the same convention used by
            // executeConfigShow and by the hint in executeSetIntConfig.
            case "megadurationseconds"       -> cfg.megaDurationSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaDurationSeconds);
            case "megacooldownseconds"       -> cfg.megaCooldownSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaCooldownSeconds);
            case "enablewildpokemonxp"       -> String.valueOf(cfg.enableWildPokemonXp);
            case "enablewildpokemonreaction" -> String.valueOf(cfg.enableWildPokemonReaction);
            case "enableincomingdamagescaling" -> String.valueOf(cfg.enableIncomingDamageScaling);
            case "incomingdamagescalemin"    -> String.valueOf(cfg.incomingDamageScaleMin);
            case "incomingdamagescalemax"    -> String.valueOf(cfg.incomingDamageScaleMax);
            default                          -> "§cunknown key";
        };
        source.method_9226(() -> class_2561.method_43470("§6[SynchroMachine]§r " + key + " = §e" + val), false);
        return 1;
    }

    /**
     * Assigns one of the 12 boolean fields on the shared config object in place. An unknown key
     * returns 0 before SynchroConfig.save() runs, so nothing is written.
     */
    private static int executeSetBoolConfig(class_2168 source, String key, boolean value) {
        var cfg = SynchroConfig.get();
        switch (key) {
            case "requireownership"          -> cfg.requireOwnership = value;
            case "keepsyncedonrespawn"       -> cfg.keepSyncedOnRespawn = value;
            case "requireitem"               -> cfg.requireItem = value;
            case "useadjustedmovementspeed"  -> cfg.useAdjustedMovementSpeed = value;
            case "enabletransformmove"       -> cfg.enableTransformMove = value;
            case "enablemobtransform"        -> cfg.enableMobTransform = value;
            case "enableplayerskintransform" -> cfg.enablePlayerSkinTransform = value;
            case "enableblockbreakingmoves"  -> cfg.enableBlockBreakingMoves = value;
            case "enableexplosionmoves"      -> cfg.enableExplosionMoves = value;
            case "enablewildpokemonxp"       -> cfg.enableWildPokemonXp = value;
            case "enablewildpokemonreaction" -> cfg.enableWildPokemonReaction = value;
            case "enableincomingdamagescaling" -> cfg.enableIncomingDamageScaling = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        // Saving comes after the assignment, so the file reflects the new value. The in-memory
        // object has already changed at this point regardless of whether the save succeeds.
        SynchroConfig.save();

        // Hints exist only for some keys. requireownership, keepsyncedonrespawn and
        // useadjustedmovementspeed fall to the default and get none. Each hint only describes the
        // chosen value; none of them reads the config back.
        String hint = switch (key) {
            case "requireitem"               -> value ? " §7(Synchro Machine item required to open team menu)" : " §7(team menu can be opened freely with the keybind)";
            case "enablemobtransform"        -> value ? " §7(Ditto/Zorua can now disguise as mobs)" : " §7(mob disguise disabled)";
            case "enableplayerskintransform" -> value ? " §7(Ditto/Zorua can now copy player skins)" : " §7(player-skin copy disabled)";
            case "enableblockbreakingmoves"  -> value ? " §7(moves like Rock Smash can break blocks)" : " §7(block-breaking disabled — damage still applied)";
            case "enableexplosionmoves"      -> value ? " §7(Self-Destruct / Explosion create real explosions)" : " §7(explosion moves deal AoE damage only, no world damage)";
            case "enabletransformmove"       -> value ? " §7(Transform move slot effect enabled)" : " §7(Transform move slot effect disabled — keybind still works)";
            case "enablewildpokemonxp"       -> value ? " §7(morph gains EXP from killing wild Pokémon)" : " §7(no EXP from wild Pokémon kills)";
            case "enablewildpokemonreaction" -> value ? " §7(wild Pokémon flee when attacked by a morphed player)" : " §7(wild Pokémon no longer flee from morphed players)";
            case "enableincomingdamagescaling" -> value ? " §7(damage from wild Pokémon scaled by level ratio)" : " §7(incoming damage scaling disabled)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    /**
     * Both mega keys are bounded at 0 or above by their argument type, with 0 meaning disabled.
     * For example, megadurationseconds 30 reports "set to §e30§r §7(Mega form auto-reverts after
     * 30s)".
     */
    private static int executeSetIntConfig(class_2168 source, String key, int value) {
        var cfg = SynchroConfig.get();
        switch (key) {
            case "megadurationseconds" -> cfg.megaDurationSeconds = value;
            case "megacooldownseconds" -> cfg.megaCooldownSeconds = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        // The save runs only for one of the two recognised keys, because the default branch has
        // already returned 0.
        SynchroConfig.save();
        String hint = switch (key) {
            case "megadurationseconds" -> value == 0
                ? " §7(auto-revert disabled — Mega form lasts indefinitely)"
                : " §7(Mega form auto-reverts after " + value + "s)";
            case "megacooldownseconds" -> value == 0
                ? " §7(cooldown disabled — can re-activate Mega immediately)"
                : " §7(" + value + "s cooldown before Mega can be activated again)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    /**
     * Handles the three float keys, each bounded at 0.0 or above by FloatArgumentType. An unknown
     * key returns 0 before saving.
     */
    private static int executeSetFloatConfig(class_2168 source, String key, float value) {
        var cfg = SynchroConfig.get();
        switch (key) {
            case "movedamagemultiplier"    -> cfg.moveDamageMultiplier    = value;
            case "incomingdamagescalemin"  -> cfg.incomingDamageScaleMin  = value;
            case "incomingdamagescalemax"  -> cfg.incomingDamageScaleMax  = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        SynchroConfig.save();
        String hint = switch (key) {
            // The value is concatenated into the hint as Java prints a float. Setting 1.5 shows
            // "stat-formula result × 1.5".
            case "movedamagemultiplier"   -> " §7(move damage = stat-formula result × " + value + ")";
            case "incomingdamagescalemin" -> " §7(min damage scale when morph >> attacker level)";
            case "incomingdamagescalemax" -> " §7(max damage scale when attacker >> morph level)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    // Wrappers used by the register lambdas above.
    private static int executeSetRequireOwnership(class_2168 source, boolean value) {
        // The fixed key must match a case in executeSetBoolConfig; a mismatch would fall to its
        // default and report an unknown key. The sibling wrappers below follow the same rule.
        return executeSetBoolConfig(source, "requireownership", value);
    }

    private static int executeSetKeepSyncedOnRespawn(class_2168 source, boolean value) {
        return executeSetBoolConfig(source, "keepsyncedonrespawn", value);
    }

    private static int executeSetRequireItem(class_2168 source, boolean value) {
        return executeSetBoolConfig(source, "requireitem", value);
    }
}
