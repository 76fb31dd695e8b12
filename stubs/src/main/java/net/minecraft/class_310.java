// Stand-in for Minecraft's MinecraftClient (class_310): the client side of the one-process game.
package net.minecraft;

import host.Trace;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    /** player, world, currentScreen, options, textRenderer. */
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();

    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_759 heldItemRenderer = new class_759();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer server;
    private BufferedImage lastFrame;
    private int mouseX;
    private int mouseY;

    public class_310() {
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return window;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /** Queues a task for the client's next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued before this call; tasks they queue wait for the next call. */
    public void runTasks() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }

    /** setScreen: the old screen closes, the new one (if any) is initialised at the window size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) Trace.emit("screen", "close " + field_1755.getClass().getSimpleName());
        field_1755 = screen;
        if (screen != null) {
            Trace.emit("screen", "open " + screen.getClass().getSimpleName());
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * Draws one frame: sky and ground, every client-world entity (the local player too, seen from a
     * camera behind it), both first-person hands, the HUD, then the open screen.
     */
    public BufferedImage renderFrame(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        int width = window.method_4486();
        int height = window.method_4502();
        class_332 context = new class_332(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        context.method_25294(0, 0, width, height / 2, 0xFF78A7FF);
        context.method_25294(0, height / 2, width, height, 0xFF5C8A3A);
        float tickDelta = 1f;
        if (field_1724 != null) {
            entityRenderDispatcher.setCamera(field_1724);
            List<class_1297> entities = new ArrayList<>();
            if (field_1687 != null) field_1687.getEntities().forEach(entities::add);
            if (!entities.contains(field_1724)) entities.add(field_1724);
            for (class_1297 entity : entities) {
                entityRenderDispatcher.method_3954(entity, entity.method_23317() - entityRenderDispatcher.cameraX,
                        entity.method_23318() - entityRenderDispatcher.cameraY,
                        entity.method_23321() - entityRenderDispatcher.cameraZ, entity.getYaw(), tickDelta, new class_4587(),
                        context, 0xF000F0);
            }
            heldItemRenderer.method_3228(field_1724, tickDelta, 0f, class_1268.field_5808, 0f,
                    field_1724.method_6047(), 0f, new class_4587(), context, 0xF000F0);
            heldItemRenderer.method_3228(field_1724, tickDelta, 0f, class_1268.OFF_HAND, 0f,
                    field_1724.method_6079(), 0f, new class_4587(), context, 0xF000F0);
        }
        if (!field_1690.field_1842) HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
        if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, tickDelta);
        lastFrame = context.image();
        return lastFrame;
    }

    /** Writes the last frame as PNG (renders one first if none was drawn yet). */
    public void saveScreenshot(Path file) {
        if (lastFrame == null) renderFrame(mouseX, mouseY);
        try {
            ImageIO.write(lastFrame, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void mouseMove(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** A click of a mouse button (0 left, 1 right) at (x, y), to the open screen. */
    public void mouseClick(int x, int y, int button) {
        mouseMove(x, y);
        if (field_1755 != null) field_1755.method_25402(x, y, button);
    }

    /** A vertical wheel scroll at (x, y), to the open screen. */
    public void mouseScroll(int x, int y, double amount) {
        mouseMove(x, y);
        if (field_1755 != null) field_1755.method_25401(x, y, 0, amount);
    }

    /** A key going down: to the open screen, else to the key bindings on that key. */
    public void keyPress(int glfwKey) {
        if (field_1755 != null) field_1755.method_25404(glfwKey, 0, 0);
        else class_304.onKeyPressed(glfwKey);
    }

    /** A key coming up: to the open screen. */
    public void keyRelease(int glfwKey) {
        if (field_1755 != null) field_1755.method_16803(glfwKey, 0, 0);
    }

    /** Counts one press of a key binding, as its key would. */
    public void pressKeyBinding(class_304 binding) {
        binding.press();
    }
}
