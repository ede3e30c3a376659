// Stand-in for Mixin's @Invoker (this project's host).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Invoker { String value() default ""; }
