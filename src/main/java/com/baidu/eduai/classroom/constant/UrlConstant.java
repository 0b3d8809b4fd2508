/*
 * Server endpoints for the classroom module; most are built from one base URL and change together
 * with it.
 */
package com.baidu.eduai.classroom.constant;

/**
 * URL 常量
 */
public class UrlConstant {

    public static final String BASE_SERVER_URL = "https://app.example";
    public static final String UPLOAD_URL = BASE_SERVER_URL + "/api/ketang/upload/upload";
    public static final String IMAGE_UPLOAD_URL = BASE_SERVER_URL + "/api/upload/picupload";

    public static final String USER_PROTOCOL_URL = BASE_SERVER_URL + "/wap/ProtocolPage";


    /**
     * This URL is written out in full instead of being built from the base, and a class id is
     * appended after the trailing "=".
     */
    public static final String CLASSROOM_MY_STUDY_URL = "https://app.example/app?v=2.0#/analysis?classId=";
}
