/*
 * Integer constants naming event types, such as file and download progress, ldf and sdf output,
 * and retrieval outcomes. The class also provides a builder that collects event parameters into a
 * Hashtable keyed by Integer.
 */
package com.baidu.bdlayout.base.event.entity;

import java.util.Hashtable;

public final class WKEvents{

	/**
	 * The dispatcher matches types by plain equality, so each code must differ from every other.
	 * Codes mostly step by 10 from 10000, and variants take the adjacent digits, as errorLdf 10121
	 * after error 10120.
	 */
	public static final int fileCompleted = 10000;			//本地文件建库完成
	public static final int bookCompleted = 10010;			//漫画下载完成
	public static final int screenCountChange = 10020;		//屏数改变
	public static final int responseLayout = 10030;			//响应Layout
	public static final int responseToBookmark = 10040;		//响应bookmark
	public static final int ldfOutput = 10050;				//ldf输出完成
	public static final int needLdf = 10060;				//需要输出
	public static final int waiting = 10070;				//等待
	public static final int ready = 10080;					//下载准备完成
	public static final int completed = 10090;				//下载完成（漫画和文字）
	public static final int cancel = 10100;					//下载被取消	
	public static final int drawResource = 10110;			//下载资源被命中
	public static final int error = 10120;					//下载错误(漫画和文字)
	public static final int errorLdf = 10121;				//输出ldf错误
	public static final int errorSdf = 10122;				//输出sdf错误
	public static final int errorFile = 10131;				//文件数据解析错误
	public static final int cancellackOfFile = 10132;		//本地文件被删除
	public static final int lackOfFile = 10130;				//文件块数据不足，下载未完成
	public static final int lackOfXReaderFile = 10133;		//XReader本地文件被删除
	public static final int sdfOutput = 10140;				//sdf输出完成
	public static final int needNextBookFile = 10141;		//需要下一章文件
	public static final int needNextBookFilePaging = 10142;	//需要下一章paging
	public static final int needNextBookFileLayout = 10143;	//需要下一章layout
	public static final int sdfCompleted = 10150;			//sdf输出完成
	public static final int sdfAvailableFroCurrentRequest = 10160;	//sdf可用于本次请求
	public static final int blankPageRender = 10170;			//空白页点击
	public static final int progressBar = 10180;				//滚屏进度条
	public static final int jumpToPositionByBookmark = 10190;		//跳转到书签位置
	
	// 摘要算法问题
	public static final int FailedAbstract = 10200;
	public static final int RetrievalError = 10201;
	public static final int GeneratedRetrievalInfo = 10202;
	public static final int FinishSingleFileRetrieval = 10203;
	public static final int FinishAllFileRetrieval = 10204;
	
	// clear page cache
	public static final int clearBookPageCache = 10205;
	
	/**
	 * Returns a fresh builder on every call, so separate builders never share a table.
	 */
	public static final ParamBuilder paramBuilder() {
		return new ParamBuilder();
	}
	
	public static final class ParamBuilder {
		private Hashtable<Integer, Object> params = new Hashtable<Integer, Object>();
		
		/**
		 * Null values are skipped, since Hashtable rejects them with NullPointerException, though
		 * a null key would still throw. Returning this allows chains such as paramBuilder().add(1,
		 * a).add(2, b).build().
		 */
		public ParamBuilder add(Integer key, Object value) {
			if (value != null) {
				params.put(key, value);
			}
			return this;
		}
		
		/**
		 * Returns the builder's own table, not a copy, so a later add on the same builder changes
		 * a map already handed out.
		 */
		public Hashtable<Integer, Object> build() {
			return params;
		}
	};
}
