package com.baidu.eduai.colleges.constant;

/**
 * Server addresses shared across the app.
 */
public class UrlConstant {

    /**
     * The other URLs are concatenated from this value when the class initializes.
     */
    public static final String BASE_SERVER_URL = "https://classhub.example";

    /**
     * Protocol pages are the base URL plus a fixed path.
     */
    public static final String USER_PROTOCOL_URL = BASE_SERVER_URL + "/wap/ProtocolPage";

    public static final String FACE_KEY_PROTOCOL_URL = BASE_SERVER_URL + "/wap/ProtocolPageFaceKey";

    // 线下考试地址
    public static final String OFFLINE_EXAM_URL = "http://classhub.example:8000";

    // 线上环境Web专题
    public static final String WEB_TOPIC_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/topic";

    // 线上环境Web用户基因页
    public static final String WEB_USER_GENE_ONLINE_URL = BASE_SERVER_URL + "/app?v=2.0#/gene?from=chat";

    // 测试环境考试地址
    public static String TEST_EXAM_URL = "https://classhub.example";
}
