/*
 * Declares the start() entry point that every presenter in the reader implements.
 */
package com.baidu.eduai.reader.wk.ppt.presenter;

public interface BasePresenter {
    void start();
}
