// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the world, holding entity copies.
package net.minecraft;

/** Entities are kept by World (addEntity, removeEntity, getEntities, method_8469 getEntityById). */
public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }
}
