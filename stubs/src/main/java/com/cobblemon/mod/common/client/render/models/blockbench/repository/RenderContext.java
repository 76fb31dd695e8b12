// Stand-in for Cobblemon's RenderContext.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

/** Per-frame render information handed to animations (nothing is needed here). */
public class RenderContext {
}
