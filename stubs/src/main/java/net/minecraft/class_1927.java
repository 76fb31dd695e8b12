// Stand-in for Minecraft's Explosion (class_1927): what an explosion did.
package net.minecraft;

import java.util.List;

public record class_1927(class_243 pos, float power, List<class_1309> damaged, int blocksRemoved) {
}
