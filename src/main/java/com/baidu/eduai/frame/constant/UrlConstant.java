/*
 * Holds the base server URL as a shared string constant.
 */
package com.baidu.eduai.frame.constant;

public class UrlConstant {

    //base
    public final static String BASE_SERVER_URL = "https://eduai.baidu.com";

}
