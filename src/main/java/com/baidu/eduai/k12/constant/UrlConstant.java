package com.baidu.eduai.k12.constant;

/**
 * 请求 URL 常量
 */
public class UrlConstant {
    /**
     * 用户协议 URL
     */
    public static final String USER_PROTOCOL_URL = UrlConstant.BASE_SERVER_URL + "/wap/ProtocolPage";
    /**
     * 服务器统一地址
     */
    public static final String BASE_SERVER_URL = "https://eduai.example";
    /**
     * 用户画像-在线版 URL
     */
    public static final String WEB_USER_GENE_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/gene?from=chat";
    /**
     * 话题-在线版 URL
     */
    public static final String WEB_TOPIC_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/topic";
}
