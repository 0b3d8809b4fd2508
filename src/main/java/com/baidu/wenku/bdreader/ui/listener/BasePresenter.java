package com.baidu.wenku.bdreader.ui.listener;

/**
 * mvp 控制协议
 * presenter  相应view事件
 */
public interface BasePresenter {
    /**
     * PPTBasePresenter implements this as book-state setup followed by init().
     */
    void start();
}
