/*
 * Builds the Retrofit service rooted at WK_BASE_URL through EduAiRetrofitHelper, and supplies one
 * map of common query parameters for its calls. getWkCommonParams keeps that map behind a
 * WeakReference, so repeat callers get the same instance for as long as something still holds it.
 * Once the garbage collector clears it, the next call rebuilds it from the screen metrics and the
 * OS release. The map is a mutable HashMap shared by every caller, so any change one caller makes
 * is seen by the others.
 */
package com.baidu.eduai.reader.wk.net;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.eduai.reader.wk.utils.ScreenUtil;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WenkuApiServiceFactory {
    public static final String WK_BASE_URL = "https://appwk.baidu.com/";

    /**
     * Stays null until the first getWkCommonParams call, and its referent may be cleared at any
     * later time.
     */
    private static WeakReference<Map<String, String>> sMapRef = null;

    public static WenkuApiService newWenkuApiService() {
        return EduAiRetrofitHelper.newRetrofitService(WK_BASE_URL, WenkuApiService.class);
    }

    public static Map<String, String>  getWkCommonParams(Context context) {

        Map<String, String> paramsMap;
        // Either a null reference or a cleared referent falls through to rebuilding the map.
        if (sMapRef != null) {
            paramsMap = sMapRef.get();
            if (paramsMap != null) {
                return paramsMap;
            }
        }

        paramsMap = createCommonParams(context);
        // A new weak reference is made each time, so the cache holds the latest map only as long
        // as the callers keep it reachable.
        sMapRef = new WeakReference<>(paramsMap);

        return paramsMap;
    }

    private static Map<String, String> createCommonParams(Context context) {

        // The display metrics are read once per build and feed only the screen entry.
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(context);

        Map<String, String> paramsMap = new HashMap<>();

        // from,fr,pid,bid,app_ua,uid,Bdi_bear,app_ver,sys_ver,ua,screen,opid。
        paramsMap.put("from", "");               // parma - from
        paramsMap.put("fr", "3");                // parma - fr
        paramsMap.put("pid", "1");               // parma - pid
        paramsMap.put("bid", "1");               // parma - bid
        paramsMap.put("app_ua", "");             // parma - app_ua
        paramsMap.put("uid", "");                // parma - uid
        paramsMap.put("Bdi_bear", "");           // parma - Bdi_bear
        paramsMap.put("app_ver", "");            // parma - app_ver
        // An empty string stands in for a null release, because Retrofit's @QueryMap rejects null
        // values.
        paramsMap.put("sys_ver", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);     // parma - sys_ver
        paramsMap.put("ua", "");                 // parma - ua
        // Width and height are joined by an underscore, so a 1080 by 1920 display gives
        // "1080_1920".
        paramsMap.put("screen", dm.widthPixels + "_" + dm.heightPixels);             // parma - screen
        paramsMap.put("opid", "wk_na");          // parma - opid

        return paramsMap;
    }
}
