/*
 * Declares a presenter lifecycle made of a start step and a destroy step.
 */
package com.baidu.eduai.frame.app.component;

public interface IPresenter {
    void start();
    void destroy();
}
