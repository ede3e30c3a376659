// Stand-in for Mixin's @Mixin (this project's host).
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin { Class<?>[] value() default {}; }
