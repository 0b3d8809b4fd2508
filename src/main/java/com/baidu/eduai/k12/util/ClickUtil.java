/*
 * Treats a call within 200 ms of the previous call as a fast click, and every call updates the
 * shared last-click time.
 */
package com.baidu.eduai.k12.util;

public final class ClickUtil {
	private static long sLastClickTime;

	/**
	 * 是否是快速点击 - 页面跳转防止快速点击。解决当页面跳转需要动画时间，动画还没做完，就出现快速点击，造成crash
	 *
	 * @return 返回true代表太快了，false代表可以进行点击
	 */
	public static boolean isFastClick() {
		long curTime = System.currentTimeMillis();
		boolean isFast = (curTime - sLastClickTime) < 200;
		sLastClickTime = curTime;
		return isFast;
	}
}
