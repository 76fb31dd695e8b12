package caltaro.synchro.network;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_630;

import caltaro.synchro.mixin.client.PokemonEntityAccessor;

/**
 * Drives Cobblemon animations on a morphed player's dummy.
 *
 * A client-side PokemonEntity is registered per player and looked up by the
 * player's UUID whenever an animation should play on it.
 */
@Environment(EnvType.CLIENT)
public class SynchroMorphAnimator {

    /**
     * Keyed by player UUID in a concurrent map, so threads can read and write at once.
     * Registering again for the same player replaces the earlier dummy.
     */
    private static final Map<UUID, PokemonEntity> dummies = new ConcurrentHashMap<>();

    // ── Swing animation debounce ──────────────────────────────────────────────
    private static final Map<UUID, AtomicLong> swingTimestamps = new ConcurrentHashMap<>();
    private static final long SWING_COOLDOWN_MS = 250;

    public static void register(class_1657 player, PokemonEntity dummy) {
        dummies.put(player.method_5667(), dummy);
    }

    public static void unregister(class_1657 player) {
        dummies.remove(player.method_5667());
    }

    /**
     * Fires the supplied set of animation keys on the morph dummy.
     *
     * If the player is airborne at the time of the call, the equivalent "air_"
     * variants of any "physical", "special" or "status" keys are prepended.
     * A "recoil" key follows physical and special moves, and "cry" is always added.
     *
     * @param player      The morphed player whose dummy should animate.
     * @param animKeys    Ordered set of Cobblemon animation keys to play.
     */
    public static void playMoveAnimation(class_1657 player, Set<String> animKeys) {
        PokemonEntity dummy = dummies.get(player.method_5667());
        if (dummy == null) return;

        PokemonSideDelegate sideDelegate = ((PokemonEntityAccessor) dummy).getDelegate();
        if (!(sideDelegate instanceof PokemonClientDelegate delegate)) return;

        // ── Air pose ─────────────────────────────────────────────────────────
        boolean airborne = !player.method_24828();
        // Insertion order is play order, so the "air_" variants go in first and land ahead of
        // their base keys. Duplicate keys collapse.
        Set<String> keys = new LinkedHashSet<>();
        if (airborne) {
            for (String k : animKeys) {
                if (k.equals("physical") || k.equals("special") || k.equals("status")) {
                    keys.add("air_" + k);
                }
            }
        }
        // For example, an airborne {"physical"} becomes [air_physical, physical, recoil, cry]. If
        // animKeys already holds "recoil" or "cry", those keep their earlier position.
        keys.addAll(animKeys);

        // ── Base moves (Recoil on impact) ────────────────────────────────────
        if (animKeys.contains("physical") || animKeys.contains("special")) {
            keys.add("recoil");
        }

        // ── Cry ──────────────────────────────────────────────────────────────
        keys.add("cry");

        delegate.addFirstAnimation(keys);
    }

    // ── Generic swing animation ───────────────────────────────────────────────

    /**
     * Triggers a short melee swing on the morph dummy.
     *
     * Uses addActiveAnimation() so it is layered over the animations the
     * species is already running. A 250ms debounce prevents the swing from
     * stacking when mash-clicking.
     */
    public static void playSwingAnimation(class_1657 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        AtomicLong stamp =
                swingTimestamps.computeIfAbsent(uuid, k -> new AtomicLong(0L));
        long last = stamp.get();
        // The timestamp is stored before checking for a dummy, so calls within 250 ms of a
        // successful one are dropped even when no dummy is registered.
        if (now - last < SWING_COOLDOWN_MS) return;
        // compareAndSet lets only one of several racing callers inside the same window pass.
        if (!stamp.compareAndSet(last, now)) return;

        playSwingOnDummy(dummies.get(uuid));
    }

    /**
     * Triggers an immediate melee swing animation on the player's dummy.
     * Does NOT go through the debounce — callers are responsible for pacing.
     *
     * @param player  The morphed player.
     */
    public static void playSwingOnPlayer(class_1657 player) {
        playSwingOnDummy(dummies.get(player.method_5667()));
    }

    private static void playSwingOnDummy(PokemonEntity dummy) {
        if (dummy == null) return;
        PokemonSideDelegate sideDelegate = ((PokemonEntityAccessor) dummy).getDelegate();
        if (!(sideDelegate instanceof PokemonClientDelegate delegate)) return;
        PosableModel model = delegate.getCurrentModel();
        if (model == null) return;
        Map<String, class_630> parts = model.getRelevantPartsByName();
        class_630 rightArm = parts.get("arm_right");
        class_630 leftArm  = parts.get("arm_left");
        Function1<PosableState, Unit> noOpDone = s -> Unit.INSTANCE;
        // The right arm is preferred, then the left arm. Models with neither fall back to the
        // head, which uses its own deltas. If the head is missing too, nothing plays.
        if (rightArm != null || leftArm != null) {
            class_630 arm = rightArm != null ? rightArm : leftArm;
            delegate.addActiveAnimation(
                    new SynchroSingleBoneSwingAnimation(arm, 0.25f, -1.0f, 0.025f), noOpDone);
        } else {
            // Quadruped fallback — nod the head
            class_630 head = parts.get("head");
            if (head == null) return;
            delegate.addActiveAnimation(
                    new SynchroSingleBoneSwingAnimation(head, 0.45f, 0.15f, 0.0f), noOpDone);
        }
    }

    /**
     * A minimal non-transitional ActiveAnimation that swings one model bone
     * using a sine-curve offset for {@link #DURATION} seconds.
     *
     * It endures primary animations, so existing ones (standing, flying,
     * walking) continue running underneath until the swing finishes.
     */
    @Environment(EnvType.CLIENT)
    private static final class SynchroSingleBoneSwingAnimation implements ActiveAnimation {

        private static final float DURATION = 0.4f;

        private final class_630 bone;
        private final float pitchDelta;
        private final float yawDelta;
        private final float rollDelta;
        /**
         * -1 marks "not started yet".
         */
        private float startedTime = -1f;

        SynchroSingleBoneSwingAnimation(class_630 bone, float pitchDelta, float yawDelta, float rollDelta) {
            this.bone       = bone;
            this.pitchDelta = pitchDelta;
            this.yawDelta   = yawDelta;
            this.rollDelta  = rollDelta;
        }

        @Override
        public boolean isTransition() {
            return false;
        }

        @Override
        public float getDuration() {
            return DURATION;
        }

        @Override
        public boolean getEnduresPrimaryAnimations() {
            return true;
        }

        @Override
        public void start(PosableState state) {
            startedTime = state.getAnimationSeconds();
        }

        @Override
        public boolean run(
                RenderContext context,
                PosableModel model,
                PosableState state,
                float limbSwing,
                float limbSwingAmount,
                float ageInTicks,
                float netHeadYaw,
                float headPitch,
                float partialTicks
        ) {
            // If run is called before start, the start time is taken here, so the first frame
            // counts as elapsed 0.
            if (startedTime < 0f) startedTime = state.getAnimationSeconds();
            float elapsed = state.getAnimationSeconds() - startedTime;
            // Returning false ends the animation once 0.4 seconds have passed.
            if (elapsed >= DURATION) return false;
            // Single sine arc: rises to 1 at the midpoint, returns to 0 at the end.
            float t = (float) Math.sin((elapsed / DURATION) * Math.PI);
            // The offsets are added to the bone's current values rather than replacing them, which
            // keeps the pose from animations underneath.
            bone.field_3654 += t * pitchDelta;
            bone.field_3675 += t * yawDelta;
            bone.field_3674 += t * rollDelta;
            return true;
        }
    }
}
