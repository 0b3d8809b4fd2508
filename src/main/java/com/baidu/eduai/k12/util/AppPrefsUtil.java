/*
 * Stores and reads app-level values through the PreferencesImpl singleton: start timestamps in
 * milliseconds, one-shot boolean flags for guides, and an int for the lesson detail guide state.
 * The two start times must be saved before getBestStartTimestamp and getBestEndTimestamp give
 * meaningful values, and those two turn them into a window in seconds.
 */
package com.baidu.eduai.k12.util;

import com.baidu.eduai.frame.util.PreferencesImpl;

/**
 * App相关的一些数据
 */
public final class AppPrefsUtil {
    public static final String HAS_SHOW_GUIDING_RESET_LESSON = "has_show_guiding_reset_lesson";
    public static final String HAS_SHOW_NEW_TERM_GUIDE = "has_show_new_term_guide";
    public static final String HAS_SHOW_GUIDING_SET_LESSON = "has_show_guiding_set_lesson";
    /**
     * Seven days in milliseconds, 604,800,000, which fits in int before widening to long.
     */
    public static final long DAY_7 = 7 * 24 * 3600 * 1000;

    public static final int HAS_SHOW_LESSON_DETAIL_REFERENCE_GUIDE = 1;
    public static final int HAS_SHOW_LESSON_DETAIL_OTHER_GUIDE = 16;
    /**
     * Equals 1 plus 16, so it is the two values above combined as bits.
     */
    public static final int HAS_SHOW_LESSON_DETAIL_GUIDE = 17;

    public static void saveAppStartTimestamp() {
        PreferencesImpl.getInstance().putLong("eduai_start_time", System.currentTimeMillis());
    }

    public static long getAppStartTimestamp() {
        // Returns the current time when nothing has been saved yet.
        return PreferencesImpl.getInstance().getLong("eduai_start_time", System.currentTimeMillis());
    }

    /**
     * 存储本次应用进入到后台之前的启动时间戳
     */
    public static void saveOldAppStartTimestamp(long timeStamp) {
        PreferencesImpl.getInstance().putLong("eduai_old_start_time", timeStamp);
    }

    public static long getOldAppStartTimestamp() {
        // Returns 0 when nothing has been saved.
        return PreferencesImpl.getInstance().getLong("eduai_old_start_time", 0);
    }

    /**
     * Uses the saved old start time if it is within seven days of the current start time,
     * otherwise seven days before the current one, and returns seconds. Example: current
     * 1,000,000,000,000 ms and old 999,900,000,000 ms differ by 100,000,000, which is at most
     * 604,800,000, so the result is 999,900,000. While old is still 0 the gap exceeds seven days,
     * so the fallback is used.
     */
    public static long getBestStartTimestamp() {
        long oldTimestamp = 0;
        long currentTimestamp = getAppStartTimestamp();
        long bestTimestamp = currentTimestamp - DAY_7; // 默认取最近7天

        //  已保存的旧时间戳
        oldTimestamp = getOldAppStartTimestamp();
        //  如果当前时间戳与已保存的旧时间戳相差不超过7天，就取旧时间戳作为开始时间戳
        if (currentTimestamp - oldTimestamp <= DAY_7) {
            bestTimestamp = oldTimestamp;
        }
        return bestTimestamp / 1000;
    }

    public static long getBestEndTimestamp() {
        // Reads the same stored start time as getBestStartTimestamp, in seconds, so the two bound
        // one window.
        return getAppStartTimestamp() / 1000;
    }

    public static boolean hasShowGuidingSetLesson() {
        return PreferencesImpl.getInstance().getBoolean(HAS_SHOW_GUIDING_SET_LESSON, false);
    }

    public static void setShowGuidingSetLesson() {
        PreferencesImpl.getInstance().putBoolean(HAS_SHOW_GUIDING_SET_LESSON, true);
    }

    public static boolean hasShowGuidingResetLesson() {
        return PreferencesImpl.getInstance().getBoolean(HAS_SHOW_GUIDING_RESET_LESSON, false);
    }

    public static void setShowGudingResetLesson() {
        PreferencesImpl.getInstance().putBoolean(HAS_SHOW_GUIDING_RESET_LESSON, true);
    }

    /** 检查是否显示过新学期指引 **/
    public static boolean hasShowNewTermGuide() {
        return PreferencesImpl.getInstance().getBoolean(HAS_SHOW_NEW_TERM_GUIDE, false);
    }

    /** 设置新学期指引已显示 **/
    public static void setShowNewTermGuide() {
        PreferencesImpl.getInstance().putBoolean(HAS_SHOW_NEW_TERM_GUIDE ,true);
    }

    /**
     * 课程详情页引导的显示状态
     */
    public static final String HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX = "h_s_l_d_g_p";

    public static int getShowLessonDetailGuideType() {
        return PreferencesImpl.getInstance().getInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, 0);
    }

    /**
     * The int is stored as given with no bits merged here, so callers pass the full state such as
     * 17.
     */
    public static void setShowLessonDetailGuideType(int type) {
        PreferencesImpl.getInstance().putInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, type);
    }
}
