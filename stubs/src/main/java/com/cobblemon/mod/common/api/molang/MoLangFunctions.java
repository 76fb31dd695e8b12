// Stand-in for Cobblemon's MoLangFunctions.
package com.cobblemon.mod.common.api.molang;

import com.bedrockk.molang.runtime.MoLangRuntime;

/** Sets up a MoLang runtime with Cobblemon's base values. */
public final class MoLangFunctions {
    public static final MoLangFunctions INSTANCE = new MoLangFunctions();

    private MoLangFunctions() {}

    public MoLangRuntime setup(MoLangRuntime runtime) {
        runtime.getEnvironment().put("math.pi", Math.PI);
        return runtime;
    }
}
