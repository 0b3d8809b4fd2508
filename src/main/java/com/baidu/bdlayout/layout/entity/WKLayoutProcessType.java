/*
 * Two int codes for layout processing: 0 for paging and 1 for browser.
 */
package com.baidu.bdlayout.layout.entity;

public class WKLayoutProcessType{
	public static final int WKLayoutProcessType_PAGE = 0;
	public static final int WKLayoutProcessType_BROWSER = 1;
}
