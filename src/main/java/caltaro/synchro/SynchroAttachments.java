package caltaro.synchro;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

/**
 * All attachments hold NBT compounds and start as an empty compound. MORPH_DATA and STAT_BOOSTS
 * are saved, but without copyOnDeath they are not carried to the respawned player. SAVED_TEAM is
 * both saved and copied, and PENDING_MORPH is neither.
 */
public class SynchroAttachments {

    /** Morph-related persistent data */
    public static final AttachmentType<class_2487> MORPH_DATA =
            AttachmentRegistry.<class_2487>builder()
                    .initializer(class_2487::new)
                    .persistent(class_2487.field_25128)
                    .buildAndRegister(class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "morph_data"));

    /** Saved team — persists across death/reload */
    public static final AttachmentType<class_2487> SAVED_TEAM =
            AttachmentRegistry.<class_2487>builder()
                    .initializer(class_2487::new)
                    .persistent(class_2487.field_25128)
                    .copyOnDeath()
                    .buildAndRegister(class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "saved_team"));

    /** Pending morph data — not persistent */
    public static final AttachmentType<class_2487> PENDING_MORPH =
            AttachmentRegistry.<class_2487>builder()
                    .initializer(class_2487::new)
                    .buildAndRegister(class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "pending_morph"));

    /** Persistent stat boosts */
    public static final AttachmentType<class_2487> STAT_BOOSTS =
            AttachmentRegistry.<class_2487>builder()
                    .initializer(class_2487::new)
                    .persistent(class_2487.field_25128)
                    .buildAndRegister(class_2960.method_60655(CobblemonSynchroMachine.MOD_ID, "stat_boosts"));

    /**
     * Team slots are keyed "slot_0" to "slot_5", and every helper below looks only at that range.
     */
    public static final int MAX_SLOTS = 6;

    public static void register() {
        // Triggers class init which registers all attachment types above
    }

    /** Returns how many slot keys the team holds. */
    public static int teamCount(class_2487 team) {
        int count = 0;
        // A slot counts as filled whenever its key exists, whatever the stored compound holds.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (team.method_10545("slot_" + i)) count++;
        }
        return count;
    }

    /** Returns the first empty slot index, or -1 if team is full. */
    public static int firstEmptySlot(class_2487 team) {
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (!team.method_10545("slot_" + i)) return i;
        }
        return -1;
    }

    /** Sets a slot to a Pokemon NBT compound. */
    public static class_2487 setSlot(class_2487 team, int slot, class_2487 pokemonNbt) {
        // There is no range check: a slot outside 0 to MAX_SLOTS - 1 is stored but never seen by
        // teamCount or firstEmptySlot. Any Pokémon already in the slot is replaced.
        team.method_10566("slot_" + slot, pokemonNbt);
        // Returns the same compound, changed in place, so calls can be chained.
        return team;
    }

    /** Clears a slot. If the slot was the active one, resets active to -1. */
    public static class_2487 clearSlot(class_2487 team, int slot) {
        team.method_10551("slot_" + slot);
        // A missing "active" key reads as 0, so clearing slot 0 on a team with no active key also
        // writes active = -1.
        if (team.method_10550("active") == slot) {
            team.method_10569("active", -1);
        }
        return team;
    }

    /** Gets the Pokemon NBT at a slot, or null if empty. */
    public static class_2487 getSlot(class_2487 team, int slot) {
        String key = "slot_" + slot;
        return team.method_10545(key) ? team.method_10562(key) : null;
    }
}
