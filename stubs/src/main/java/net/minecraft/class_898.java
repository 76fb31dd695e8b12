// Stand-in for Minecraft's EntityRenderDispatcher (class_898): draws each entity as a labelled box.
package net.minecraft;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import host.Trace;

public class class_898 {
    /** Pixels per block at one block's distance (a 70° vertical field of view on 240 rows). */
    private static final double FOCAL = 120 / Math.tan(Math.toRadians(35));
    /** Camera position and facing, set for each frame. */
    double cameraX;
    double cameraY;
    double cameraZ;
    private double cameraYaw;

    /** Puts the camera five blocks behind the player and a block above its eyes, looking its way. */
    void setCamera(class_1297 player) {
        cameraYaw = Math.toRadians(player.getYaw());
        cameraX = player.method_23317() + Math.sin(cameraYaw) * 5;
        cameraY = player.method_23318() + 2.6;
        cameraZ = player.method_23321() - Math.cos(cameraYaw) * 5;
    }

    /**
     * render(entity, x, y, z, yaw, tickDelta, matrices, vertexConsumers, light), (x, y, z) being the
     * entity's offset from the camera: traces what it draws and, when in front of the camera, draws
     * the entity's box with its label into the frame.
     */
    public void method_3954(class_1297 entity, double x, double y, double z, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vertexConsumers, int light) {
        String label = label(entity);
        if (entity instanceof PokemonEntity pokemon) pokemon.onRendered();
        Trace.emit("render", label + " (" + entity.getClass().getSimpleName() + " #" + entity.method_5628() + ")" + looks(entity));
        double depth = -x * Math.sin(cameraYaw) + z * Math.cos(cameraYaw);
        if (depth < 0.5 || !(vertexConsumers instanceof class_332 context)) return;
        double side = -x * Math.cos(cameraYaw) - z * Math.sin(cameraYaw);
        double scale = FOCAL / depth;
        int width = Math.max(2, (int) Math.round(entity.method_17681() * scale));
        int height = Math.max(2, (int) Math.round(entity.method_17682() * scale));
        int left = (int) Math.round(213.5 + side * scale) - width / 2;
        int bottom = (int) Math.round(120 - y * scale);
        int color = entity instanceof class_1657 ? 0x4466AAFF : 0x44FFAA44;
        context.method_25294(left, bottom - height, left + width, bottom, color);
        context.method_49601(left, bottom - height, width, height, color | 0xFF000000);
        class_327 text = class_310.method_1551().field_1772;
        context.method_27534(text, class_2561.method_43470(label), left + width / 2, bottom - height - 10, 0xFFFFFFFF);
    }

    /**
     * What the model shows beyond its box: a crouching or lying body, a Pokémon's walking or airborne
     * poses, the item in its hand, the cosmetic it wears, the pose forced on it and the bones its
     * animations moved.
     */
    private static String looks(class_1297 entity) {
        StringBuilder s = new StringBuilder();
        if (entity.method_5715()) s.append(" sneaking");
        if (entity.method_18376() != class_4050.STANDING) s.append(' ').append(entity.method_18376().name().toLowerCase(java.util.Locale.ROOT));
        if (!(entity instanceof PokemonEntity pokemon)) return s.toString();
        class_243 v = entity.method_18798();
        if (v.field_1352 != 0 || v.field_1350 != 0) s.append(" moving");
        if (!entity.method_24828()) s.append(" airborne");
        if (!pokemon.getShownItem().method_7960()) s.append(" holding ").append(class_7923.field_41178.method_10221(pokemon.getShownItem().method_7909()));
        if (!pokemon.getPokemon().getCosmeticItem().method_7960()) s.append(" wearing ").append(pokemon.getPokemon().getCosmeticItem().method_7909());
        if (pokemon.delegate instanceof PokemonClientDelegate client) {
            if (client.getPose() != null) s.append(" posing ").append(client.getPose());
            client.getCurrentModel().getRelevantPartsByName().forEach((name, part) -> {
                if (part.field_3654 != 0 || part.field_3675 != 0 || part.field_3674 != 0) s.append(" posed ").append(name);
            });
        }
        return s.toString();
    }

    /** A player's name, a vanilla mob's type id, else the entity's name (a Pokémon's species). */
    private static String label(class_1297 entity) {
        if (entity instanceof class_1657) return entity.method_5477().getString();
        class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
        boolean vanilla = id.getNamespace().equals("minecraft") && class_7923.field_41177.method_10223(id) == entity.method_5864();
        if (vanilla) return id.toString();
        return entity.method_5477().getString();
    }
}
