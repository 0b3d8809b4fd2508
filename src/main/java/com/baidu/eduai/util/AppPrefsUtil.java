/*
 * Wraps named keys in the shared PreferencesImpl store: app start times in milliseconds, one-time
 * guide flags that stay false until set, and an int guide type. The two start times give a window
 * in seconds, capped at seven days, that ends at the saved start time.
 */
package com.baidu.eduai.util;

public final class AppPrefsUtil {
    /**
     * Equals 604,800,000 ms; the cast on 7 makes the final multiply long.
     */
    public static final long DAY_7 = 1000 * 60 * 60 * 24 * (long)7;

    public static final String HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX = "h_s_l_d_g_p";
    public static final String HAS_SHOW_GUIDING_SET_LESSON = "has_show_guiding_set_lesson";
    public static final String HAS_SHOW_GUIDING_RESET_LESSON = "has_show_guiding_reset_lesson";
    public static final String HAS_SHOW_NEW_TERM_GUIDE = "has_show_new_term_guide";

    public static final int HAS_SHOW_LESSON_DETAIL_REFERENCE_GUIDE = 1; //最近参考引导
    public static final int HAS_SHOW_LESSON_DETAIL_OTHER_GUIDE = 16; //猜你想学等位置引导
    /**
     * 17 equals 1 | 16, the two guide bits above combined.
     */
    public static final int HAS_SHOW_LESSON_DETAIL_GUIDE = 17;


    public static void saveAppStartTimestamp() {
        PreferencesImpl.getInstance().putLong("eduai_start_time", System.currentTimeMillis());
    }

    public static long getAppStartTimestamp() {
        // Falls back to the current time when no start has been saved.
        return PreferencesImpl.getInstance().getLong("eduai_start_time", System.currentTimeMillis());
    }

    public static void saveOldAppStartTimestamp(long oldTime) {
        PreferencesImpl.getInstance().putLong("eduai_old_start_time", oldTime);
    }

    public static long getOldAppStartTimestamp() {
        return PreferencesImpl.getInstance().getLong("eduai_old_start_time", 0L);
    }

    //返回的是秒
    public static long getBestStartTimestamp() {
        long tempStart = getOldAppStartTimestamp();
        long tempEnd = getAppStartTimestamp();
        // Example: with no old start saved, tempStart is 0, so the gap exceeds seven days and the
        // start becomes tempEnd minus 604,800,000 ms.
        if (tempEnd - tempStart > DAY_7) {
            tempStart = tempEnd - DAY_7;
        }
        // Converts milliseconds to seconds by integer division, dropping the remainder.
        return tempStart / 1000;
    }


    public static long getBestEndTimestamp() {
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

    public static boolean hasShowNewTermGuide() {
        return PreferencesImpl.getInstance().getBoolean(HAS_SHOW_NEW_TERM_GUIDE, false);
    }
    public static void setShowNewTermGuide() {
        PreferencesImpl.getInstance().putBoolean(HAS_SHOW_NEW_TERM_GUIDE, true);
    }

    /**
     * Returns 0, meaning no guide bits, until a type is saved.
     */
    public static int getShowLessonDetailGuideType() {
        return PreferencesImpl.getInstance().getInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, 0);
    }

    public static void setShowLessonDetailGuideType(int type) {
        PreferencesImpl.getInstance().putInt(HAS_SHOW_LESSON_DETAIL_GUIDE_PREFIX, type);
    }

}
