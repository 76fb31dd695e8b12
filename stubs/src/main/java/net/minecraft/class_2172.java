// Stand-in for Minecraft's CommandSource (class_2172): what a command runs as.
package net.minecraft;

import java.util.Collection;

public interface class_2172 {
    boolean method_9259(int level);

    class_5455 method_30497();

    /** Player names, for suggestions. */
    Collection<String> getPlayerNames();
}
