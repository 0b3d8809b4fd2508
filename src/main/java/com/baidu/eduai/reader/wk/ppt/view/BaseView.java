/*
 * Generic contract for a view that is handed its presenter of type T.
 */
package com.baidu.eduai.reader.wk.ppt.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
