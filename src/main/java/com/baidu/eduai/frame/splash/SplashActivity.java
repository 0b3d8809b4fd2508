/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.baidu.eduai.frame.splash;

public class SplashActivity {

}
