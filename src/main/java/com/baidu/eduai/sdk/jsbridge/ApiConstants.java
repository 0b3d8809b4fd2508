/*
 * Holds the web endpoints used by the bridge; the chat, plan and mine pages share mainurl and
 * differ only in the route after the version query.
 */
package com.baidu.eduai.sdk.jsbridge;

public interface ApiConstants {

    String baseurl = "https://app.example/";

    String mainurl = baseurl + "app";

    String topicUrl = "https://app.example/app?v=1.4#/topic";

    String userInfoFillUrl = "https://app.example/app?v=1.4#/information?%7B%7D";

    String third_login_url = baseurl + "app/thirdlogin?v=1.4";

    String statisticUrl = "https://stats.example/";

    String chatUrl = mainurl + "?v=1.4#/chat";

    String planUrl = mainurl + "?v=1.4#/plan";

    String mineUrl = mainurl + "?v=1.4#/mine";
}
