package com.baidu.eduai.colleges.login.view;

/**
 * Start and end hooks for a login presenter. LoginActivity calls start right after constructing
 * one.
 */
public interface ILoginPresenter {
    /**
     * Method that controls the start of the presenter(页面开始流程控制)
     */
    void start();

    /**
     * Method that controls the end of the presenter(页面结束流程控制)
     */
    void end();
}
