package com.baidu.wenku.externalinterface;

import android.graphics.Rect;

/**
 * 阅读内核回调主APP的接口
 */
public interface BDReaderInterface {
	/**
	 * 设置图片保存目录
	 */
	public String setOnlineDir();

	/**
	 * 设置本地文件目录
	 */
	public String setLocalDir();

	/**
	 * 缺少文件时触发
	 */
	public void onLackOfFile(String documentId, int beginInPage, int lineNo,
			int wordNo, int filePageIndex, int pageNo);

	/**
	 * 缺少在线图片时触发，返回图片路径
	 */
	public String onLackOfOnlineImage(String imageId, String imageCachePathName, String bookId, int width, int height, Rect rect, int pageIndex, int contentIndex, int imageIndex);

	/*
	 * 当头部删除、收藏按钮点击时触发
	 * isDelete为true时标识：点击了删除按钮
	 * isDelete为false时标识：点击了收藏按钮
	 */
	public void onHeaderCollectClick(boolean isDelete);

	/*
	 * 当图片长按保存到本地时触发
	 */
	public void onImageSave(String url);

	/*
	 * 当Kernel从Activity里退出来时触发
	 */
	public void onActivityFinish();
}
