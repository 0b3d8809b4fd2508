/*
 * Formats timetable text and turns cached week schedules into widget beans. The text helpers are
 * countdowns, course summaries, weekday names, like counts and a same-day test. splitLesson goes
 * through each week's lessons and builds SubjectBeans keyed by week number. A lesson that crosses
 * the boundary between periods 4 and 5 or between 8 and 9 is cut into one bean per block.
 * addSubject gives each course a color index from the static colorMap and colorCount. splitLesson
 * resets these at the start of every call, so a course keeps the same color only within one call.
 */
package com.baidu.eduai.colleges.home.timetable.utils;

import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.timetable.SubjectBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimetableUtils {

    /**
     * Maps a course id, as a string, to its color index so every bean of one course shares a
     * color.
     */
    private static Map<String, Integer> colorMap = new HashMap<>();
    /**
     * Starts at 1, so the first course gets index 1 and index 0 is first used by the twelfth new
     * course (12 % 12).
     */
    private static int colorCount = 1;

    /**
     * The value is treated as minutes and split into hours and zero-padded minutes, e.g. 125 gives
     * "2:05". Zero or negative input gives "0:00".
     */
    public static String formatCountdown(long countDown) {
        if (countDown <= 0) {
            return "0:00";
        }
        long hour = countDown / 60;
        long minute = countDown % 60;
        String minuteStr = minute + "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        }
        return hour + ":" + minuteStr;
    }

    /**
     * For example (1, 16, 3, 1, 2) gives "1-16周  周三  1-2节"; the weekday comes from getWeekCapital.
     */
    public static String getCourseInfo(int startWeek, int endWeek, int weekDayNum, int startLessonNum,
                                       int endLessonNum) {
        String courseInfo = startWeek + "-" + endWeek + "周  " + TimetableUtils.getWeekCapital(weekDayNum)
                + "  " + startLessonNum + "-" + endLessonNum + "节";
        return courseInfo;
    }

    public static String getCourseInfo(ScheduleLessonInfo lessonInfo) {
        String courseInfo = getCourseInfo(lessonInfo.startWeek, lessonInfo.endWeek, lessonInfo.weekDayNum,
                lessonInfo.startLessonNum, lessonInfo.endLessonNum);
        return courseInfo;
    }

    /**
     * Maps 1 to 7 onto Monday to Sunday; any other value gives an empty string.
     */
    public static String getWeekCapital(int week) {
        String weekCapital = "";
        switch (week) {
            case 1:
                weekCapital = "周一";
                break;

            case 2:
                weekCapital = "周二";
                break;

            case 3:
                weekCapital = "周三";
                break;

            case 4:
                weekCapital = "周四";
                break;

            case 5:
                weekCapital = "周五";
                break;

            case 6:
                weekCapital = "周六";
                break;

            case 7:
                weekCapital = "周日";
                break;
        }

        return weekCapital;
    }

    /**
     * 转成widget中的课表结构
     * @param mCurTermId 当前学期id
     * @param weeks 周数据
     * @return 周数到课程列表的映射
     */
    public static Map<Integer, List<SubjectBean>> splitLesson(long mCurTermId, ArrayList<ScheduleOneWeekInfo> weeks) {
        // Clears the color state so numbering restarts from 1 for this conversion.
        colorMap.clear();
        colorCount = 1;
        Map<Integer, List<SubjectBean>> map = new HashMap<>();

        for (ScheduleOneWeekInfo weekInfo : weeks) {
            // Weeks with a null or empty lesson list get no entry in the map.
            if (weekInfo.lessonList == null || weekInfo.lessonList.isEmpty()) {
                continue;
            }
            // Weeks that share a weekNum are merged into one list.
            List<SubjectBean> subjectBeans = map.get(weekInfo.weekNum);
            if (subjectBeans == null) {
                subjectBeans = new ArrayList<>();
                map.put(weekInfo.weekNum, subjectBeans);
            }
            for (ScheduleLessonInfo lesson : weekInfo.lessonList) {
                // Spans all three blocks; e.g. periods 3 to 10 become the pieces 3-4, 5-8 and
                // 9-10.
                if (lesson.startLessonNum < 5 && lesson.endLessonNum > 8) {
                    SubjectBean subjectBean = addSubject(lesson, lesson.startLessonNum, 4, weekInfo.weekNum,
                            mCurTermId);
                    subjectBeans.add(subjectBean);
                    subjectBean = addSubject(lesson, 5, 8, weekInfo.weekNum, mCurTermId);
                    subjectBeans.add(subjectBean);
                    subjectBean = addSubject(lesson, 9, lesson.endLessonNum, weekInfo.weekNum, mCurTermId);
                    subjectBeans.add(subjectBean);
                } else if (lesson.startLessonNum < 5 && lesson.endLessonNum >= 5 && lesson.endLessonNum <= 8 ) {
                    SubjectBean subjectBean = addSubject(lesson, lesson.startLessonNum, 4, weekInfo.weekNum,
                            mCurTermId);
                    subjectBeans.add(subjectBean);
                    subjectBean = addSubject(lesson, 5, lesson.endLessonNum, weekInfo.weekNum, mCurTermId);
                    subjectBeans.add(subjectBean);
                } else if (lesson.startLessonNum >= 5 && lesson.startLessonNum <= 8 && lesson.endLessonNum > 8 ) {
                    SubjectBean subjectBean = addSubject(lesson, lesson.startLessonNum, 8, weekInfo.weekNum,
                            mCurTermId);
                    subjectBeans.add(subjectBean);
                    subjectBean = addSubject(lesson, 9, lesson.endLessonNum, weekInfo.weekNum, mCurTermId);
                    subjectBeans.add(subjectBean);
                } else {
                    SubjectBean subjectBean = addSubject(lesson, lesson.startLessonNum, lesson.endLessonNum,
                            weekInfo.weekNum, mCurTermId);
                    subjectBeans.add(subjectBean);
                }
            }
        }
        return map;
    }

    /**
     * Builds one bean covering periods start to end of a lesson and assigns its color through the
     * shared colorMap.
     */
    private static SubjectBean addSubject(ScheduleLessonInfo lesson, int start, int end, int weekNum,
                                          long tid) {
        SubjectBean subjectBean = new SubjectBean();
        subjectBean.setTermId(tid);
        subjectBean.setName(lesson.couseFullName);
        subjectBean.setStart(start);
        // The step is the number of periods, inclusive, e.g. start 3 and end 4 give step 2.
        subjectBean.setStep(end - start + 1);
        subjectBean.setWeekDay(lesson.weekDayNum);
        subjectBean.setClassRoom(lesson.classRoomFullName);
        subjectBean.setWeekNum(weekNum);
        int colorRandom = 0;
        if (colorMap.containsKey("" + lesson.couseId)) {
            colorRandom = colorMap.get("" + lesson.couseId);

        } else {
            // New courses cycle through indices 0 to 11 in order of first appearance.
            colorRandom = colorCount%12;
            colorMap.put(lesson.couseId + "", colorRandom);
            colorCount ++;
        }
        subjectBean.setColorRandom(colorRandom);

        // Carries the full original lesson, so each split piece still keeps the lesson's original
        // start and end.
        SubjectBean.SubjectExtras<ScheduleLessonInfo> extras = new SubjectBean.SubjectExtras<>();
        extras.setT(lesson);
        subjectBean.setExtras(extras);
        return subjectBean;
    }

    /**
     * 格式化点赞数
     */
    public static String formAppraiseCount(int count) {
        String countStr = null;
        if (count < 1000) {
            countStr = count + "";
        } else if (count >= 10000) {
            float k = count / 10000.0f;
            countStr = String.format("%.1f", k) + "w";

        } else if (count >= 1000) {
            float k = count / 1000.0f;
            countStr = String.format("%.1f", k) + "k";
        }

        return countStr;
    }

    /**
     * 比较年月日是否相等
     * @param mCurTimeSeconds 当前时间（秒）
     * @param mLessonStartTime 课程开始时间（秒）
     */
    public static boolean isSameDay(long mCurTimeSeconds, long mLessonStartTime) {
        // Seconds are converted to milliseconds. Year, month and day are then compared through
        // Date's getters, which use the default time zone.
        Date d1 = new Date(mCurTimeSeconds * 1000l);
        Date d2 = new Date(mLessonStartTime * 1000l);
        if ((d1.getYear() == d2.getYear()) && (d1.getMonth() == d2.getMonth())
                && (d1.getDate() == d2.getDate())) {
            return true;
        }
        return false;
    }
}
