package com.baidu.bdlayout.layout.entity;

/** 布局状态，是本地还是在线布局 **/
public class WKLayoutStates {
	/** 本地 **/
	public final static int LOCALSTATE = 0;
	/** 在线 **/
	public final static int ONLINESTATE = 1;
}
