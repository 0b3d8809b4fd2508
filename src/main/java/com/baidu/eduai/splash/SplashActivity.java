/*
 * Declares SplashActivity as an empty public class with no members.
 */
package com.baidu.eduai.splash;

public class SplashActivity {
}
