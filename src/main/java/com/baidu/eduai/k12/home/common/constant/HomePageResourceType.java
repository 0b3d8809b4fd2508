package com.baidu.eduai.k12.home.common.constant;

/**
 * HomeResourceType 枚举定义. <br>
 * 和服务端资源类型对应:
 * <ul>
 * <li>文档/试卷/课件：DOC = 1</li>
 * <li>视频：VIDEO = 2</li>
 * <li>书籍：BOOK = 3</li>
 * <li>百科：BAIKE = 5</li>
 * </ul>
 */
public enum HomePageResourceType {
    DOC(1),             // MODITY：文档/试卷/课件
    VIDEO(2),           // MODITY：视频
    BOOK(3),            // MODITY：书籍
    /**
     * Code 4 is unused; codes follow the server's values, not the declaration order.
     */
    BAIKE(5);           // MODITY：百科

    private final int value;

    HomePageResourceType(int type) {
        value = type;
    }

    public int value() {
        return value;
    }


    /**
     * Unknown codes, including 0 and 4, fall back to DOC rather than failing. This int overload
     * differs from the built-in valueOf(String).
     */
    public static HomePageResourceType valueOf(int type) {
        switch (type) {
            case 1:
                return DOC;
            case 2:
                return VIDEO;
            case 3:
                return BOOK;
            case 5:
                return BAIKE;
            default:
                return DOC;
        }
    }

}
