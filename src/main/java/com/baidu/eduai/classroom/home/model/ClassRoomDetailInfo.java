/*
 * Holds one classroom record that Gson fills from JSON, with the teacher's profile nested in
 * CRTeacherInfo. It also holds an enum that maps a subject id string to the display resources for
 * that subject. Each enum constant pairs an id with a name, a hex color string and three drawable
 * resource ids, which callers read through the getters. parseValue turns the id strings from a
 * response into a constant and falls back to QITA for any id it does not recognise. Every field is
 * public and unvalidated, so a key missing from the response leaves its field null.
 */
package com.baidu.eduai.classroom.home.model;

import com.baidu.eduai.educloud_classroom.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：班级页信息数据
 */

public class ClassRoomDetailInfo implements Serializable {

    /**
     * Gson fills each annotated field from the JSON key named in its annotation, so a Java field
     * can be renamed freely, but changing the annotation string changes which key is read.
     */
    @SerializedName("classroom_id")
    public String classroomId;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    @SerializedName("cat_id")
    public String catId;

    @SerializedName("creator_user_id")
    public String creatorUserId;

    @SerializedName("subject_name")
    public String subjectName;

    /**
     * Nested object under the key teacherInfo; unlike the other keys here it is camel case, and
     * the annotation must match the response spelling exactly.
     */
    @SerializedName("teacherInfo")
    public CRTeacherInfo teacherInfo;

    /**
     * Both task counters arrive as strings rather than numbers, so callers that need arithmetic
     * must parse them and handle null when the key is absent.
     */
    @SerializedName("task_unsubmit_cnt")
    public String taskUnsubmitCnt;

    @SerializedName("task_back_cnt")
    public String taskBackCnt;

    /**
     * Teacher profile embedded in a classroom record; its Java field names copy the JSON keys,
     * underscores included.
     */
    public static class CRTeacherInfo {

        @SerializedName("nick_name")
        public String nick_name;

        @SerializedName("real_name")
        public String real_name;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("id")
        public String id;
    }

    /**
     * Display table for subjects, read through the getters below. Several constants share
     * resources: the first and fifth entries use the same text background drawable, and three
     * entries use the same color. Changing one of those shared values therefore changes every
     * subject that points at it.
     */
    public enum CRSubjectUiInfo {
        YUWEN("1",
                "语文",
                "#ff6052",
                R.drawable.ea_classroom_cr_subject_icon_chinese_1,
                R.drawable.ea_classroom_cr_subject_icon_chemistry_chinese,
                R.drawable.ea_classroom_cr_subject_bg_chinese),
        SHUXUE("2",
                "数学",
                "#01aeff",
                R.drawable.ea_classroom_cr_subject_icon_math_1,
                R.drawable.ea_classroom_cr_subject_icon_math,
                R.drawable.ea_classroom_cr_subject_bg_math),
        YINGYU("3",
                "英语",
                "#fdbb25",
                R.drawable.ea_classroom_cr_subject_icon_english_1,
                R.drawable.ea_classroom_cr_subject_icon_physics_english,
                R.drawable.ea_classroom_cr_subject_bg_english),
        WULI("4",
                "物理",
                "#fdbc26",
                R.drawable.ea_classroom_cr_subject_icon_physics_1,
                R.drawable.ea_classroom_cr_subject_icon_physics_english,
                R.drawable.ea_classroom_cr_subject_bg_physics),
        HUAXUE("5",
                "化学",
                "#fc5f4e",
                R.drawable.ea_classroom_cr_subject_icon_chemistry_1,
                R.drawable.ea_classroom_cr_subject_icon_chemistry_chinese,
                R.drawable.ea_classroom_cr_subject_bg_chemistry),
        ZHENGZHI("6",
                "政治",
                "#a732ff",
                R.drawable.ea_classroom_cr_subject_icon_politics_moralcharacter_pingde,
                R.drawable.ea_classroom_cr_subject_icon_politics_moralcharacter_history,
                R.drawable.ea_classroom_cr_subject_bg_politics_moralcharacter),
        LISHI("7",
                "历史",
                "#a732ff",
                R.drawable.ea_classroom_cr_subject_icon_history,
                R.drawable.ea_classroom_cr_subject_icon_politics_moralcharacter_history,
                R.drawable.ea_classroom_cr_subject_bg_history),
        DILI("8",
                "地理",
                "#3bd7a0",
                R.drawable.ea_classroom_cr_subject_icon_dili,
                R.drawable.ea_classroom_cr_subject_icon_geography_biology_science,
                R.drawable.ea_classroom_cr_subject_bg_geography),
        PINDE("9",
                "品德",
                "#a732ff",
                R.drawable.ea_classroom_cr_subject_icon_politics_moralcharacter_pingde,
                R.drawable.ea_classroom_cr_subject_icon_politics_moralcharacter_history,
                R.drawable.ea_classroom_cr_subject_bg_politics_moralcharacter),
        XINXIJISHU("10",
                "信息技术",
                "#01aeff",
                R.drawable.ea_classroom_cr_subject_icon_information_1,
                R.drawable.ea_classroom_cr_subject_icon_information,
                R.drawable.ea_classroom_cr_subject_bg_information),
        SHENGWU("11",
                "生物",
                "#3bd7a0",
                R.drawable.ea_classroom_cr_subject_icon_shengwu_kexue,
                R.drawable.ea_classroom_cr_subject_icon_geography_biology_science,
                R.drawable.ea_classroom_cr_subject_bg_biology_science),
        KEXUE("12",
                "科学",
                "#01aeff",
                R.drawable.ea_classroom_cr_subject_icon_shengwu_kexue,
                R.drawable.ea_classroom_cr_subject_icon_geography_biology_science,
                R.drawable.ea_classroom_cr_subject_bg_biology_science),
        QITA("13",
                "其它",
                "#4f8afc",
                R.drawable.ea_classroom_cr_subject_icon_other_1,
                R.drawable.ea_classroom_cr_subject_icon_other,
                R.drawable.ea_classroom_cr_subject_bg_other);

        /**
         * mSubjectId has no getter, and parseValue does not consult it because the id-to-constant
         * mapping lives in the switch. A new constant needs both its id here and a new case there.
         */
        String mSubjectId;
        String mName;
        String mSubjectColor;
        /**
         * These three ints are Android resource ids from the generated R class, not images; they
         * are resolved through a Context's resources before drawing.
         */
        int mSubjectIconId;
        int mSubjectTxtBgId;
        int mSubjectBgId;

        /**
         * Argument order matches every constant declaration above: id, name, color, icon, text
         * background, background.
         */
        CRSubjectUiInfo(String subjectId, String name, String subjectColor,
                        int subjectIconId, int subjectTxtBgId, int subjectBgId) {
            this.mSubjectId = subjectId;
            this.mName = name;
            this.mSubjectColor = subjectColor;
            this.mSubjectIconId = subjectIconId;
            this.mSubjectTxtBgId = subjectTxtBgId;
            this.mSubjectBgId = subjectBgId;
        }

        /**
         * Returns the color as a string such as "#01aeff"; the caller converts it to a color int.
         */
        public String getSubjectColor() {
            return mSubjectColor;
        }

        public int getSubjectTxtBgId() {
            return mSubjectTxtBgId;
        }

        public int getSubjectIconId() {
            return mSubjectIconId;
        }

        public int getSubjectBgId() {
            return mSubjectBgId;
        }

        public String getName() {
            return mName;
        }

        /**
         * Maps a subject id string to its constant with a String switch, so parseValue("7")
         * returns LISHI. subId must not be null, because switching on a null String throws
         * NullPointerException.
         */
        public static CRSubjectUiInfo parseValue(String subId) {
            CRSubjectUiInfo subjectUiInfo;
            switch (subId) {
                case "1":
                    subjectUiInfo = YUWEN;
                    break;
                case "2":
                    subjectUiInfo = SHUXUE;
                    break;
                case "3":
                    subjectUiInfo = YINGYU;
                    break;
                case "4":
                    subjectUiInfo = WULI;
                    break;
                case "5":
                    subjectUiInfo = HUAXUE;
                    break;
                case "6":
                    subjectUiInfo = ZHENGZHI;
                    break;
                case "7":
                    subjectUiInfo = LISHI;
                    break;
                case "8":
                    subjectUiInfo = DILI;
                    break;
                case "9":
                    subjectUiInfo = PINDE;
                    break;
                case "10":
                    subjectUiInfo = XINXIJISHU;
                    break;
                case "11":
                    subjectUiInfo = SHENGWU;
                    break;
                case "12":
                    subjectUiInfo = KEXUE;
                    break;
                case "13":
                    subjectUiInfo = QITA;
                    break;
                // Any value not listed, such as "0", "99" or an empty string, gets the same
                // constant as "13". An unknown server id therefore still gets styling instead of
                // failing.
                default:
                    subjectUiInfo = QITA;
            }
            return subjectUiInfo;
        }
    }
}
