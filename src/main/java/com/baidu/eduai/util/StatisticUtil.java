/*
 * Sends statistic events over HTTP. The static block reads the device CUID and the app version
 * once, when the class loads, and stores an empty string in place of a null or empty value. Each
 * uploadEvent call then posts those two values with the current time, a channel id and a type.
 */
package com.baidu.eduai.util;

import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.Skeleton;
import com.baidu.eduai.api.ApiService;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.net.DefaultResponseCallback;
import com.baidu.eduai.frame.util.AppUtil;

public class StatisticUtil {

    /**
     * 打点的参数
     */
    public static final String CUID;
    public static final String APPVER;

    static {
        String cuid = CommonParam.getCUID(Skeleton.app());
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        CUID = cuid;
        String version = AppUtil.version(Skeleton.app());
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        APPVER = version;
    }

    public static void uploadEvent(String channelId) {
        uploadEvent(channelId, 3);
    }


    public static void uploadEvent(String channelId, int type) {
        // Time is sent in whole seconds since the epoch, not milliseconds.
        long tm = System.currentTimeMillis() / 1000;
        EduAiRetrofitHelper.newRetrofitService("https://analytics.example/", ApiService.class)
                .statisticReport(CUID, tm, APPVER, channelId, type).enqueue(new DefaultResponseCallback());

    }
}
