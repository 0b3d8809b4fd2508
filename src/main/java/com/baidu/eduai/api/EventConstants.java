/*
 * Builds and posts app-wide events through EventCenter, one helper per event id; any payload
 * travels only in stringValue, and the login and logout events carry none.
 */
package com.baidu.eduai.api;

import com.baidu.skeleton.eventcenter.Event;
import com.baidu.skeleton.eventcenter.EventCenter;

public class EventConstants {

    public static final int EVENT_LOGIN_SUCCESS = 1;//登录成功
    public static final int EVENT_FAVORITE_THIRDPAGE = 2;//收藏第三方页面
    public static final int EVENT_CLOSE_ACTIVITY = 3;//关闭页面
    public static final int EVENT_LOGOUT_SUCCESS = 4;//登出成功

    public static void sendLoginSuccess() {
        Event event = new Event();
        event.id = EVENT_LOGIN_SUCCESS;
        EventCenter.sendEvent(event);
    }

    public static void sendFavoriteThirdPage(boolean favorite) {
        Event event = new Event();
        event.id = EVENT_FAVORITE_THIRDPAGE;
        // The boolean becomes text, so receivers get "true" or "false" and must parse it back.
        event.stringValue = "" + favorite;
        EventCenter.sendEvent(event);
    }

    public static void sendCloseThisActivity(String url) {
        Event event = new Event();
        event.id = EVENT_CLOSE_ACTIVITY;
        // The url is passed through unchanged, null included.
        event.stringValue = url;
        EventCenter.sendEvent(event);
    }

    public static void sendLogoutSuccess() {
        Event event = new Event();
        event.id = EVENT_LOGOUT_SUCCESS;
        EventCenter.sendEvent(event);
    }

}
