package com.baidu.eduai.k12.home.common.constant;

/**
 * K12 备课查询请求类型。<br>
 * 对应 K12 备课需提供：教案、课件、习题、导学、说课、实录、其他。<p>
 * <ul>
 * <li>LESSON_PLAN = 1 - 教案</li>
 * <li>COURSEWARE = 2 - 课件</li>
 * <li>EXERCISE = 3 - 习题</li>
 * <li>GUIDING = 4 - 导学</li>
 * <li>SPEAK_CLASS = 5 - 说课</li>
 * <li>VCR = 6 - 实录</li>
 * <li>REFERENCE = 8 - 借鉴</li>
 * <li>OTHER = 7 - 其它</li>
 * </ul>
 */
public enum K12LectureRequestType {
    UNKNOWN(0, "未知"),             // 未知
    LESSON_PLAN(1, "教案"),         // 教案
    COURSEWARE(2, "课件"),          // 课件
    EXERCISE(3, "习题"),            // 习题
    GUIDING(4, "导学"),             // 导学
    SPEAK_CLASS(5, "说课"),         // 说课
    VCR(6, "实录"),                 // 实录
    /**
     * Declared before OTHER but coded 8, so ordinal() and type() differ here; persist type(), not
     * the ordinal.
     */
    REFERENCE(8, "借鉴"),          // 借鉴
    OTHER(7, "其它");               // 其它

    private final int type;
    private final String name;

    K12LectureRequestType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns the Chinese label; the built-in name() still returns the constant's identifier.
     */
    public String getName() {
        return name;
    }

    public int type() {
        return type;
    }

    /**
     * Codes outside 1 to 8, including 0, map to UNKNOWN through the default branch.
     */
    public static K12LectureRequestType valueOf(int type) {
        switch(type) {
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
