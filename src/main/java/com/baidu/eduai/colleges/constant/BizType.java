/*
 * Business lines, each with a string id ("100", "200", "1000") read by getId and a description
 * read by getDesc.
 */
package com.baidu.eduai.colleges.constant;

public enum BizType {

    K12("100", "K12"),

    UNIVERSITY("200", "高校"),

    COMMON("1000", "公共");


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
