/*
 * Serializable carrier of the parameters for a statistics tab page: course, lesson, exam and sign
 * ids, lesson time and name, teacher id, a ShowType and whether the sign-in tab starts selected.
 * StatisticsTabsPagePresenter.setCourseInfo reads the show type, course id, exam id, sign id and
 * tab flag. Every field, including the ShowType, must itself be serializable for the object to be
 * written with Java serialization.
 */
package com.baidu.eduai.colleges.statistics.model;

import com.baidu.eduai.colleges.statistics.adapter.ShowType;

import java.io.Serializable;

public class StatisticIntentInfo implements Serializable {

    private String courseId;
    private String lessonId;
    private String lessonTime;
    private String lessonName;
    /**
     * Parsed as a long for the per-lesson test request in SHOW_TYPE_TEACHER_TEST_DETAIL mode.
     */
    private String examId;
    private ShowType showType;

    /**
     * Parsed as a long for the per-lesson sign-in request in SHOW_TYPE_TEACHER_SIGN_IN_DETAIL
     * mode.
     */
    private String signId;

    private String teacherId;

    /**
     * 传递默认是否选中签到tab
     */
    private boolean isSignTabSelected;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public boolean isSignTabSelected() {
        return isSignTabSelected;
    }

    public void setSignTabSelected(boolean signTabSelected) {
        isSignTabSelected = signTabSelected;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
