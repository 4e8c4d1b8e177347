/*
 * Marker annotation for methods, kept at runtime so that reflection can detect it on a method.
 */
package com.uni.baselib.aspectj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PanadaFrqPoint {
}
