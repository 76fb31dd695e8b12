/*
 * Exposes client-side getters and setters for three float fields of class_8080. Each pair is bound
 * to one field by name, so callers can read and overwrite that field directly.
 */
package caltaro.synchro.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_8080.class)
public interface LimbAnimatorAccessor {
    
    @Accessor("field_42111")
    float getPos();
    
    @Accessor("field_42111")
    void setPos(float pos);
    
    @Accessor("field_42110")
    float getSpeed();
    
    @Accessor("field_42110")
    void setSpeed(float speed);
    
    @Accessor("field_42109")
    float getPrevSpeed();
    
    @Accessor("field_42109")
    void setPrevSpeed(float prevSpeed);
}
