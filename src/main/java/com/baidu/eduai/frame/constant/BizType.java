/*
 * Enumerates the app's business domains, each pairing a numeric string id with a readable
 * description returned by its getters.
 */
package com.baidu.eduai.frame.constant;

/**
 * app业务域的type
 */
public enum BizType {
    K12 ("100", "K12"),
    UNIVERSITY ("200", "高校"),
    CLASSROOM ("300", "课堂"),
    COMMON ("1000", "公共");

    private String mId;
    private String mDesc;

    private BizType(String id, String desc) {
        this.mId = id;
        this.mDesc = desc;
    }

    public String getId() {
        return mId;
    }

    public String getDesc() {
        return mDesc;
    }
}
