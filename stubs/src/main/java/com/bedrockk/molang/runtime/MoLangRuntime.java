// Stand-in for MoLang's MoLangRuntime.
package com.bedrockk.molang.runtime;

import java.util.HashMap;
import java.util.Map;

/** A MoLang runtime: named values that expressions (here: timelines) can read. */
public class MoLangRuntime {
    private final Map<String, Object> environment = new HashMap<>();

    public Map<String, Object> getEnvironment() {
        return environment;
    }
}
