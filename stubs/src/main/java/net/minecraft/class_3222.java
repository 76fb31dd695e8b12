// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server; messages, respawn copy,
// permission level and saved data.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import host.Trace;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

import java.util.Map;

public class class_3222 extends class_1657 {
    /** Set by the host for the player at this console; others' messages are traced with their name. */
    public boolean local;
    private final MinecraftServer server;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override public MinecraftServer method_5682() { return server; }

    /**
     * A stored field in this stub, whereas Minecraft's server player takes its level from the
     * server's operator list for its profile.
     */
    public int getPermissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    public class_2168 getCommandSource() { return new class_2168(server, this, permissionLevel); }

    private String tag(String kind) { return local ? kind : kind + " " + method_7334().getName(); }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        // Traced here instead of being sent to the player's client as a game message packet.
        Trace.emit(tag(overlay ? "actionbar" : "chat"), message.getString());
    }

    @Override public void method_7255(int xp) { super.method_7255(xp); }

    /**
     * Takes over the old player's state on respawn (alive = false, after death) or when it is re-created alive:
     * inventory and experience always (as with keepInventory), health and hunger when alive, and the attachments
     * that are copied on death (all of them when alive).
     */
    public void method_14203(class_3222 old, boolean alive) {
        // The keepInventory game rule is never consulted here, whereas Minecraft copies inventory
        // and experience after a death only when that rule is on.
        method_31548().clone(old.method_31548());
        experienceLevel = old.experienceLevel;
        totalExperience = old.totalExperience;
        experienceProgress = old.experienceProgress;
        if (alive) {
            method_6033(old.method_6032());
            method_7344().setFoodLevel(old.method_7344().getFoodLevel());
            method_7344().setSaturationLevel(old.method_7344().method_7589());
        }
        for (Map.Entry<AttachmentType<?>, Object> e : old.attachments.entrySet())
            if (alive || e.getKey().copyOnDeath()) attachments.put(e.getKey(), e.getValue());
    }

    /** Player data as saved on leaving: position, health, experience, inventory, attributes, persistent attachments. */
    public class_2487 saveData() {
        class_2487 nbt = new class_2487();
        class_2499 pos = new class_2499();
        for (double d : new double[]{method_23317(), method_23318(), method_23321()}) {
            class_2487 c = new class_2487();
            c.putDouble("v", d);
            pos.add(c.method_10580("v"));
        }
        nbt.method_10566("Pos", pos);
        nbt.method_10548("Health", method_6032());
        nbt.method_10569("XpLevel", experienceLevel);
        nbt.method_10569("XpTotal", totalExperience);
        nbt.method_10548("XpP", experienceProgress);
        nbt.method_10566("Inventory", method_31548().writeNbt());
        nbt.method_10556("flying", method_31549().field_7479);
        nbt.method_10556("mayfly", method_31549().field_7478);
        class_2499 attributes = new class_2499();
        for (class_1324 inst : getAttributes()) {
            class_2487 a = new class_2487();
            a.method_10582("id", inst.getAttribute().comp_349().toString());
            a.putDouble("base", inst.getBaseValue());
            class_2499 mods = new class_2499();
            for (class_1322 m : inst.getModifiers()) {
                if (!inst.isPersistent(m.id())) continue;
                class_2487 mod = new class_2487();
                mod.method_10582("id", m.id().toString());
                mod.putDouble("amount", m.comp_2449());
                mod.method_10582("operation", m.operation().name());
                mods.add(mod);
            }
            a.method_10566("modifiers", mods);
            attributes.add(a);
        }
        nbt.method_10566("attributes", attributes);
        class_2487 attached = new class_2487();
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            if (e.getKey().isPersistent()) attached.method_10566(e.getKey().identifier().toString(), encode(e.getKey(), e.getValue()));
        }
        nbt.method_10566("fabric:attachments", attached);
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <A> class_2520 encode(AttachmentType<A> type, Object value) { return type.persistenceCodec().toNbt((A) value); }

    /** Reads what saveData wrote. */
    public void loadData(class_2487 nbt) {
        class_2499 pos = nbt.method_10554("Pos", class_2520.DOUBLE);
        if (pos.size() == 3)
            setPosition(((class_2520.Scalar) pos.get(0)).asNumber().doubleValue(),
                    ((class_2520.Scalar) pos.get(1)).asNumber().doubleValue(), ((class_2520.Scalar) pos.get(2)).asNumber().doubleValue());
        experienceLevel = nbt.method_10550("XpLevel");
        totalExperience = nbt.method_10550("XpTotal");
        experienceProgress = nbt.method_10583("XpP");
        method_31548().readNbt(nbt.method_10554("Inventory", class_2520.COMPOUND));
        method_31549().field_7479 = nbt.method_10577("flying");
        method_31549().field_7478 = nbt.method_10577("mayfly");
        class_2499 attributes = nbt.method_10554("attributes", class_2520.COMPOUND);
        for (int i = 0; i < attributes.size(); i++) {
            class_2487 a = attributes.method_10602(i);
            class_1320 attr = class_7923.ATTRIBUTE.method_10223(class_2960.method_60654(a.method_10558("id")));
            if (attr == null) continue;
            class_1324 inst = method_5996(new class_6880<>(attr));
            inst.setBaseValue(a.getDouble("base"));
            class_2499 mods = a.method_10554("modifiers", class_2520.COMPOUND);
            for (int j = 0; j < mods.size(); j++) {
                class_2487 m = mods.method_10602(j);
                inst.method_26837(new class_1322(class_2960.method_60654(m.method_10558("id")), m.getDouble("amount"),
                        class_1322.class_1323.valueOf(m.method_10558("operation"))));
            }
        }
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
        class_2487 attached = nbt.method_10562("fabric:attachments");
        for (AttachmentType<?> type : AttachmentRegistry.getAll()) {
            String key = type.identifier().toString();
            if (type.isPersistent() && attached.method_10545(key))
                attachments.put(type, type.persistenceCodec().fromNbt(attached.method_10580(key)));
        }
    }
}
