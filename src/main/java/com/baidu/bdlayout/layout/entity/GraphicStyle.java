/*
 * Line-style codes and the dash, dash-dot and double-line spacings for drawing lines, plus a
 * font-size scale lookup.
 */
package com.baidu.bdlayout.layout.entity;

import android.content.Context;

public class GraphicStyle {
	public static final String LOG_TAG = "GraphicStyle";
	public static final boolean DEBUG = true;
	public static int show = 0;
	
	public static final int LINETYPESOLID = 1;
	public static final int LINETYPEDASHDOT = 2;
	public static final int LINETYPEDOUBLE = 3;
	public static final int LINETYPEDASH = 4;
	
	public static final int DASHDOTLINEDOTDIS = 2;
	public static final int DASHDOTLINEEMPTYDIS = 14;
	public static final int DOUBLELINEDIS = 4;
	public static final int DASHLINEDIS = 10;
	
	/**
	 * Always returns 1.0 and never reads the context, so sizes multiplied by it stay unscaled.
	 */
	public static float getFontSizeScale(Context context) {
		float fontsize = 1.0f;
		
		return fontsize;
	}
}
