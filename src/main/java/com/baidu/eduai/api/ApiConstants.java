/*
 * Holds the server address constants; the two base URLs end in a slash, as Retrofit requires of a
 * base URL, while the page URLs carry client-side routes after the hash sign.
 */
package com.baidu.eduai.api;

public interface ApiConstants {

    String baseurl = "https://app.example/";
    String statisticUrl = "https://stats.example/";
    String third_login_url = "https://app.example/app/thirdlogin?v=1.4";
    String mainurl = "https://app.example/app";
    String topicUrl = "https://app.example/app?v=1.4#/topic";
    String planUrl = "https://app.example/app?v=1.4#/plan";
    String mineUrl = "https://app.example/app?v=1.4#/mine";
    String chatUrl = "https://app.example/app?v=1.4#/chat";
    String userInfoFillUrl = "https://app.example/app?v=1.4#/information?%7B%7D";
}
