/*
 * Method marker kept at runtime; the around advice in ParentAspect matches it to run a method only
 * when a child is linked.
 */
package com.uni.huluzai_parent.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CheckChildAnnotation {

    // 是否需要弹出提示
    boolean showMessage() default true;

}
