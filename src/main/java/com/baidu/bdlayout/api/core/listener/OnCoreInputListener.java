package com.baidu.bdlayout.api.core.listener;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.baidu.bdlayout.api.core.LayoutCommonCoreAPIBase;

/**
 * 排版内核输入接口
 */
public interface OnCoreInputListener extends LayoutCommonCoreAPIBase {

	/**
	 * 打开书籍
	 */
	void onOpenBook(final Activity a);

	/**
	 * 获取缓存目录，当排版需要用到缓存目录的时候会进行调用。
	 * @return 缓存目录路径
	 */
	String onLoadCacheDir();

	/**
	 * 判断按键是否可接受，如果事件被屏蔽，请返回 false，如果事件被接收，则返回 true
	 * @param keyCode 按键对应的整型值
	 * @return 返回是否事件被接收
	 */
	boolean onKeyUp(final int keyCode, KeyEvent keyEvent);

	/**
	 * 获取文档内容
	 * @return 转成字符串后返回的内容
	 */
	String onReadContent(final int layoutType, final String[] outContentLength, boolean percent) throws Exception;

	/**
	 * 判断是否存在对应的内容
	 * @param path 文档名称
	 */
	boolean onReadExists(final int layoutType, final String path);


	/**
	 * 获取字体
	 * @param fontPath 字体地址
	 * @return 返回 typeface
	 */
	Typeface onGetFontTypeface(String fontPath);

	/**
	 * 获取文字颜色
	 */
	int getTextColor();

	/**
	 * 缺少文件时回调
	 */
	void onLackOfFile(final String vipLevel, final int uid, final int bookVid,
			final int versionInfo, final String[] zipPaths, final int subPath);

	/**
	 * XReader 缺少文件时回调
	 */
	void onLackOfXReaderFile(final String zipPath, final int subPath,
			final int fileIndex, final int begin, final String[] paths,
			final int method);
	
	/**
	 * These lifecycle hooks return nothing, so an implementation can react to resume, pause and
	 * finish but cannot change the outcome through them.
	 */
	void onActivityResume(Activity activity);
	void onActivityPause(Activity activity);
	void onActivityFinish(Activity activity);
}
