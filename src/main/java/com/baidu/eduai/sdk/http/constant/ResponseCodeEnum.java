/*
 * Pairs each result code with a display message. RetrofitCallback treats only a body error of
 * SUCCESS.code() (0) as success, and uses UNKNOWN, UNKNOWN_HOST and RESPONSE_BODY_NOT_FOUND for
 * failures that it detects itself.
 */
package com.baidu.eduai.sdk.http.constant;

public enum ResponseCodeEnum {
    UNKNOWN_HOST(-11, "网络错误"),
    UNKNOWN(-1, "未知错误"),
    SUCCESS(0, "OK"),
    RESPONSE_BODY_NOT_FOUND(10001, "没有检查到body内容"),
    USER_NOT_EXIST(8, "用户不存在"),
    PASSWORD_ERROR(1506, "服务器返回");

    private int mCode;
    private String mMessage;

    ResponseCodeEnum(int code, String message) {
        this.mCode = code;
        this.mMessage = message;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }
}
