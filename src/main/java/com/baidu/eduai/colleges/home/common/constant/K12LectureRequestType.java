/*
 * Pairs each lecture material category with an integer request code and a Chinese label, with
 * UNKNOWN for code 0.
 */
package com.baidu.eduai.colleges.home.common.constant;

public enum K12LectureRequestType {

    UNKNOWN(0, "未知"),
    LESSON_PLAN(1, "教案"),
    COURSEWARE(2, "课件"),
    EXERCISE(3, "习题"),
    GUIDING(4, "导学"),
    SPEAK_CLASS(5, "说课"),
    VCR(6, "实录"),
    /**
     * Declared before OTHER although its code is 8, so ordinal() and compareTo follow declaration
     * order, not type(): REFERENCE has ordinal 7 and OTHER has ordinal 8.
     */
    REFERENCE(8, "借鉴"),
    OTHER(7, "其它");

    private final int type;

    private final String name;

    public String getName() {
        return name;
    }

    private K12LectureRequestType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int type() {
        return type;
    }

    /**
     * Lookup by code; 0, negative values and anything above 8 return UNKNOWN, so the result is
     * never null.
     */
    public static K12LectureRequestType valueOf(int type) {

        switch (type) {
            case 1:
                return LESSON_PLAN;
            case 2:
                return COURSEWARE;
            case 3:
                return EXERCISE;
            case 4:
                return GUIDING;
            case 5:
                return SPEAK_CLASS;
            case 6:
                return VCR;
            case 7:
                return OTHER;
            case 8:
                return REFERENCE;
            default:
                return UNKNOWN;
        }

    }
}
