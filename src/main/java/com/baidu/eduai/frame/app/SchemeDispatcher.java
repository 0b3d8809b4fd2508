/*
 * Declares a public class with no fields or methods.
 */
package com.baidu.eduai.frame.app;

public class SchemeDispatcher{
}
