/*
 * Maps each business type to a string id and a description, read through getId and getDesc.
 */
package com.baidu.eduai.k12.constant;

/**
 * 业务类型枚举.
 */
public enum BizType {
    /**
     * Ids are strings, e.g. K12 is "100", not numbers.
     */
    K12("100", "K12"),                   // K12 页面业务类型
    UNIVERSITY("200", "高校"),            // 高校页面业务类型
    COMMON("1000", "公共");               // 公共查询业务类型
    private String mId;
    private String mDesc;

    BizType(String id, String desc) {
        mId = id;
        mDesc = desc;
    }

    public String getId() {
        return mId;
    }

    public String getDesc() {
        return mDesc;
    }
}
