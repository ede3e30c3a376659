// Stand-in for Mixin's @Invoker annotation, written for this project's host (there is no Mixin runtime here).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Invoker {
    String value() default "";
}
