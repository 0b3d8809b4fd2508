/*
 * Two callbacks, one for returning home, one for leaving home.
 */
package com.baidu.eduai.frame.app;

public interface INavigationListener {
    void onBackToHome();
    void onLeaveHome();
}
