/*
 * Persists one-time guide flags and app launch timestamps through the shared PreferencesImpl
 * singleton. saveAppStartTimestamp records the current launch and saveOldAppStartTimestamp keeps
 * an earlier one supplied by the caller. getBestStartTimestamp and getBestEndTimestamp turn these
 * two values into a window measured in seconds. Most guide flags are booleans that default to
 * false, and the lesson-detail guides share one int of bit flags.
 */
package com.baidu.eduai.colleges.util;

import com.baidu.eduai.frame.util.PreferencesImpl;

/**
 * 新架构自己的一些和 Preferences有关的操作
 */
public final class AppPrefsUtil {

    /**
     * The product is 604,800,000, which still fits in int before it is widened to long.
     */
    public static final long DAY_7                             = 1000 * 60 * 60 * 24 * 7;  // 7天的毫秒数

    public static final String HAS_SHOW_GUIDING_SET_LESSON = "has_show_guiding_set_lesson";
    public static final String HAS_SHOW_GUIDING_RESET_LESSON = "has_show_guiding_reset_lesson";
    public static final String HAS_SHOW_NEW_TERM_GUIDE = "has_show_new_term_guide";
    public static final String HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX = "h_s_l_d_g_p";
    /**
     * These are distinct bits, so both fit in the single int handled by
     * get/setShowLessonDetailGuideType. Their OR, defined below, is 0x11 (17).
     */
    public static final int HAS_SHOW_LESSON_DETAIL_REFERENCE_GUIDE = 0x00000001;   //参考资料
    public static final int HAS_SHOW_LESSON_DETAIL_OTHER_GUIDE     = 0x00000010;   //其他讲义引导

    public static final int HAS_SHOW_LESSON_DETAIL_GUIDE = HAS_SHOW_LESSON_DETAIL_REFERENCE_GUIDE | HAS_SHOW_LESSON_DETAIL_OTHER_GUIDE;

    public static final String HAS_SHOW_TIMETABLE_GUIDE_STAT = "has_show_timetable_guide_stat";

    /**
     * 保存当前的的时间戳
     */
    public static void saveAppStartTimestamp() {
        PreferencesImpl.getInstance().putLong("eduai_start_time", System.currentTimeMillis());
    }

    /**
     * 获取本次app启动的时候时间戳
     */
    public static long getAppStartTimestamp() {
        // Falls back to the current time when nothing has been saved, so before the first save the
        // window ends at now.
        return PreferencesImpl.getInstance().getLong("eduai_start_time", System.currentTimeMillis());
    }

    /**
     * 保存旧的app启动时间戳
     */
    public static void saveOldAppStartTimestamp(long timestamp) {
        PreferencesImpl.getInstance().putLong("eduai_old_start_time", timestamp);
    }

    /**
     * 获取旧的app启动时间戳 未保存时为0
     */
    public static long getOldAppStartTimestamp() {
        return PreferencesImpl.getInstance().getLong("eduai_old_start_time", 0);
    }

    /**
     * 获取最佳起始时间戳（秒），最多向前7天
     */
    public static long getBestStartTimestamp() {
        // Limits the window to at most 7 days before the current start. If no old value was saved
        // it reads 0, the gap exceeds DAY_7, and the start is clamped. Example: start
        // 1,000,000,000 ms and old 0 give 395,200,000 ms, which becomes 395,200 s.
        long oldStartTime = getOldAppStartTimestamp();
        long startTime = getAppStartTimestamp();
        if(startTime - oldStartTime > DAY_7) { //大于7天
            oldStartTime = startTime - DAY_7;
        }

        // Converts milliseconds to seconds by integer division, dropping the sub-second part.
        oldStartTime = oldStartTime / 1000;

        return oldStartTime;
    }

    /**
     * 获取最佳末端时间戳（秒）
     */
    public static long getBestEndTimestamp() {
        long startTime = getAppStartTimestamp();
        // Uses the same seconds conversion as the start bound, so both ends share a unit.
        return startTime / 1000;
    }

    /**
     * 是否引导过设置课程
     */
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

    //新学期引导
    public static boolean hasShowNewTermGuide() {
        return PreferencesImpl.getInstance().getBoolean(HAS_SHOW_NEW_TERM_GUIDE, false);
    }

    public static void setShowNewTermGuide() {
        PreferencesImpl.getInstance().putBoolean(HAS_SHOW_NEW_TERM_GUIDE, true);
    }


    /**
     * Returns 0 when unset, meaning no guide bit is set.
     */
    public static int getShowLessonDetailGuideType() {
        return PreferencesImpl.getInstance().getInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, 0);
    }

    public static void setShowLessonDetailGuideType(int type) {
        // Overwrites the whole int, so to add one bit the caller must pass the previous value OR'd
        // with it.
        PreferencesImpl.getInstance().putInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, type);
    }


    public static void setShowTimetableGuideStat(boolean show) {
        PreferencesImpl.getInstance().putBoolean(AppPrefsUtil.HAS_SHOW_TIMETABLE_GUIDE_STAT, show);
    }

    public static boolean hasShowTimetableGuideStat() {
        // Unlike the other flags, this one defaults to true until it is explicitly stored as
        // false.
        return PreferencesImpl.getInstance().getBoolean(AppPrefsUtil.HAS_SHOW_TIMETABLE_GUIDE_STAT, true);
    }
}
