/*
 * Annotation holding a value and port, with default class retention.
 */
package com.baidu.eduai.app;

public @interface DataAuthority {
    String value() default "";

    int port() default -1;
}
