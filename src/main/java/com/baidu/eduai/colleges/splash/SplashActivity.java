/*
 * Declares an empty splash activity class with no members or behaviour.
 */
package com.baidu.eduai.colleges.splash;

public class SplashActivity {
}
