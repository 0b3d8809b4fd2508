/*
 * Maps home page resource kinds to integer codes; no kind uses code 4.
 */
package com.baidu.eduai.colleges.home.common.constant;

public enum HomePageResourceType {
    DOC(1),
    VIDEO(2),
    BOOK(3),
    BAIKE(5);


    private final int value;

    private HomePageResourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Code lookup that never fails: any unlisted code, such as 0 or 4, returns DOC.
     */
    public static HomePageResourceType valueOf(int value) {
        switch (value) {
            case 1:
                return DOC;
            case 2:
                return VIDEO;
            case 3:
                return BOOK;
            case 5:
                return BAIKE;
        }
        return DOC;
    }
}
