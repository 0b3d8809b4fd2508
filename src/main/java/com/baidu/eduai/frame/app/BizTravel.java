/*
 * Class-level annotation kept at runtime, so it can be read by reflection; value and bizId both
 * default to an empty string.
 */
package com.baidu.eduai.frame.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 ActivityDelegate 所属的业务 (bizId 同 BizType 的 id)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BizTravel {
    String value() default "";

    String bizId() default "";
}
