/*
 * Runtime-visible type annotation carrying a value and a pagerId, both empty by default, readable
 * by reflection.
 */
package com.baidu.eduai.frame.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GoTravel {
    String value() default "";

    String pagerId() default "";
}
