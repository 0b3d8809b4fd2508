/*
 * Shared cache of the latest statistic responses, filled field by field by
 * StatisticsTabsPagePresenter callbacks on success and on failure alike. Each ShowType fills only
 * its own sign-in and test pair, the others stay null, and updateProgressValue turns a missing
 * entry into a progress of 0.
 */
package com.baidu.eduai.colleges.statistics.model;

import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;

public class StatisticModelInfo {

    //学生接口
    public StudentSigninDetailInfo studentSigninInfo;
    public StudentTestStatisticInfo studentTestInfo;

    //老师接口
    public TeacherSigninDetailInfo teacherSigninInfo;
    public TeacherTestStatisticInfo teacherTestInfo;

    //老师和课程下课时的接口
    public TeacherLessonSigninListInfo lessonSigninListInfo;
    public TeacherLessonTestStatisticListInfo lessonTestListInfo;

}
