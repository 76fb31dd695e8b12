// Stand-in for Cobblemon's ModelWidget.
package com.cobblemon.mod.common.client.gui.summary.widgets;

import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import host.Trace;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

/** A Pokémon portrait: a placeholder box labelled with the species. */
public class ModelWidget extends class_339 {
    private final RenderablePokemon pokemon;

    /**
     * Only a labelled box is drawn; scale, rotation, offset, cry-on-click and cursor-following
     * arguments are ignored, unlike Cobblemon's posed, animated model.
     */
    public ModelWidget(int x, int y, int width, int height, RenderablePokemon pokemon, float baseScale, float rotationY,
                       double offsetY, boolean playCryOnClick, boolean shouldFollowCursor) {
        super(x, y, width, height, class_2561.method_43473());
        this.pokemon = pokemon;
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        String label = pokemon.species().getName();
        Trace.emit("render", "portrait " + label + " " + pokemon.aspects());
        context.method_25294(x, y, x + width, y + height, 0x33FFFFFF);
        context.method_49601(x, y, width, height, 0xFFFFFFFF);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470(label), x + width / 2, y + height / 2 - 4, 0xFFFFFFFF);
    }
}
