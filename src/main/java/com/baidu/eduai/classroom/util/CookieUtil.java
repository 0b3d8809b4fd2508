/*
 * Wraps the process-wide CookieManager: one method enables cookies, stores one and flushes it to
 * disk; the other removes every cookie.
 */
package com.baidu.eduai.classroom.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Cookies for the web pages.
 */
public class CookieUtil {

    /**
     * Sets one "name=value" cookie for url's host.
     */
    public static void syncCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        // flush writes the store to disk at once, so the cookie survives the process ending.
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        // With a null callback the asynchronous removal gives no notice when it finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
