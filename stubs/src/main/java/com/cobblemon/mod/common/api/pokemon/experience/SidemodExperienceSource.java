// Stand-in for Cobblemon's SidemodExperienceSource.
package com.cobblemon.mod.common.api.pokemon.experience;

/** Experience granted by another mod, tagged with that mod's id. */
public record SidemodExperienceSource(String sourceId) {
}
