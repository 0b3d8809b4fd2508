/*
 * Pairs each lecture request type with a numeric code and a display name, and converts codes back
 * to constants through valueOf(int).
 */
package com.baidu.eduai.home.common.constant;

public enum  K12LectureRequestType {
    UNKNOWN(0, "未知"),
    LESSON_PLAN(1,"教案"),
    COURSEWARE(2, "课件"),
    EXERCISE(3, "习题"),
    GUIDING(4, "导学"),
    SPEAK_CLASS(5, "说课"),
    VCR(6, "实录"),
    // other
    REFERENCE(8, "借鉴"),
    /**
     * OTHER keeps code 7 even though it is declared after REFERENCE with 8, so ordinal() and
     * declaration order do not follow the codes. Use type() whenever the code is needed.
     */
    OTHER(7, "其它");

    private final int type;
    private final String name;

    K12LectureRequestType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int type() {
        return this.type;
    }

    /**
     * Codes 1 to 8 map to their constants. 0 and any other code, such as 9 or -1, yield UNKNOWN,
     * so an explicit 0 and an unrecognised code cannot be told apart after conversion.
     */
    public static K12LectureRequestType valueOf(int type) {
        K12LectureRequestType k12LectureRequestType;
        switch (type) {
            case 1:
                k12LectureRequestType = LESSON_PLAN;
                break;
            case 2:
                k12LectureRequestType = COURSEWARE;
                break;
            case 3:
                k12LectureRequestType = EXERCISE;
                break;
            case 4:
                k12LectureRequestType = GUIDING;
                break;
            case 5:
                k12LectureRequestType = SPEAK_CLASS;
                break;
            case 6:
                k12LectureRequestType = VCR;
                break;
            case 7:
                k12LectureRequestType = OTHER;
                break;
            case 8:
                k12LectureRequestType = REFERENCE;
                break;
            default:
                k12LectureRequestType = UNKNOWN;
                break;
        }
        return k12LectureRequestType;
    }
}
