// Stand-in for Fabric Loader's Mixin launch: a Java agent that applies the mods' mixins as classes load.
package host.agent;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Arrays;

/**
 * Premain: starts Mixin with {@link HostMixinService}, adds every mixin config named by a fabric.mod.json on the class
 * path, selects the client side (both sides run in one process), moves Mixin to its DEFAULT phase and installs a
 * transformer that runs every application class through Mixin. A class whose mixins fail to apply fails to load.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "java/", "javax/", "jdk/",
            "sun/", "com/sun/", "host/agent/"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (String config : mod.getMixinConfigs()) Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                return MixinAgent.transform(transformer, loader, name, bytes);
            }
        });
    }

    static byte[] transform(IMixinTransformer transformer, ClassLoader loader, String name, byte[] bytes) {
        if (loader == null || name == null) return null;
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return null;
        }
        String dotted = name.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
            return result == null || result == bytes || Arrays.equals(result, bytes) ? null : result;
        } catch (Throwable error) {
            // The JVM would swallow the error and load the class unpatched: report it and make the load fail instead.
            StringBuilder chain = new StringBuilder("Mixin failed on " + dotted + ", the class will not load:");
            for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                chain.append(System.lineSeparator()).append("  ").append(cause);
            }
            System.err.println(chain);
            return new byte[4];
        }
    }
}
