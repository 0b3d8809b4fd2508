package com.baidu.eduai.app;

public interface INavigationListener {
    void onBackToHome();
    void onLeaveHome();
}
