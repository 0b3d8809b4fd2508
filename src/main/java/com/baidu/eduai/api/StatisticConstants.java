/*
 * Holds statistics action codes, kept as strings rather than numbers.
 */
package com.baidu.eduai.api;

public class StatisticConstants {
	
	public static final String ACTION_CLICK_READ_MODE = "110001";           // 阅读模式
	
}
