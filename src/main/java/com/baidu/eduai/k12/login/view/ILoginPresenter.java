/*
 * Minimal lifecycle contract for login presenters, started and then ended.
 */
package com.baidu.eduai.k12.login.view;

public interface ILoginPresenter {
    /**
     * 启动view
     */
    void start();

    /**
     * 结束View
     */
    void end();

}
