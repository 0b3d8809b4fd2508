/*
 * Single finish callback; per its doc, returns whether another screen exists.
 */
package com.baidu.wenku.bdreader.ui.listener;

public interface IActivityListener {
	/**
	 * 返回值表示是否有其它界面
	 */
	boolean onActivityFinsh();
}
