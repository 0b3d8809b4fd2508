/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.eduai.k12.splash;

public class SplashActivity {
}
