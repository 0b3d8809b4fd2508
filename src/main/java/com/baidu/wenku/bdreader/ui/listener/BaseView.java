package com.baidu.wenku.bdreader.ui.listener;

/**
 * mvp 基础view 协议
 */
public interface BaseView<T> {

	/**
	 * Links a view to its presenter; T is the presenter type accepted.
	 */
	void setPresenter(T presenter);
}
