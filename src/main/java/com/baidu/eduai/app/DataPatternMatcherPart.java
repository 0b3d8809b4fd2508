/*
 * Annotation holding a value and integer flag, with class retention.
 */
package com.baidu.eduai.app;

public @interface DataPatternMatcherPart {
    String value() default "";
    int flag() default 0;
}
