// Stand-in host part: the game console's trace. Every line the player would see (chat, action bar,
// command feedback, payloads to other players, screens, sounds, particles, renders) goes through here.
package host;

import java.util.function.Consumer;

public final class Trace {
    /** Where trace lines go; the console prints them, a test may collect them. */
    public static volatile Consumer<String> sink = System.out::println;

    private Trace() {}

    /** Emits one line as "[tag] text". */
    public static void emit(String tag, String text) {
        sink.accept("[" + tag + "] " + text);
    }
}
