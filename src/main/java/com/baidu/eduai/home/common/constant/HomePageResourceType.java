/*
 * Maps home-page resource kinds to integer codes and back. The codes are 1, 2, 3 and 5, and 4 is
 * not used.
 */
package com.baidu.eduai.home.common.constant;

/**
 * 首页资源类型
 */

public enum HomePageResourceType {
    DOC(1),
    VIDEO(2),
    BOOK(3),
    BAIKE(5),;
    private final int value;
    HomePageResourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * This overload takes the numeric code, not a name. Any code other than 1, 2, 3 or 5 (for
     * example 0 or 4) falls back to DOC instead of throwing.
     */
    public static HomePageResourceType valueOf(int value) {
        HomePageResourceType resourceType;
        switch (value) {
            case 1:
                resourceType = DOC;
                break;
            case 2:
                resourceType = VIDEO;
                break;
            case 3:
                resourceType = BOOK;
                break;
            case 5:
                resourceType = BAIKE;
                break;
            default:
                resourceType = DOC;
                break;
        }
        return resourceType;
    }
}
