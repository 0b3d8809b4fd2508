/*
 * Declares the presenter and view interfaces for the timetable screen. The presenter loads lessons
 * for a chosen term and answers queries about terms, school-calendar weeks and the term start
 * time. The view receives loading, week-change and result callbacks; a successful result carries a
 * map of integer keys to subject lists, plus the term and the week.
 */
package com.baidu.eduai.colleges.home.timetable;

import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.timetable.SubjectBean;

import java.util.List;
import java.util.Map;

/**
 * Only a namespace for the two nested interfaces; it has no members of its own.
 */
public class TimetableContract {

    public interface Presenter extends IPresenter {

        void requestLessons(TermInfo term, boolean isRequest); // 课表查询

        TermInfo getSelectedTerm(); // 选择的学期

        TermInfo getCurTerm();  // 当前的学期

        List<TermInfo> getTermList();  // 获取学期列表

        List<WeekInfo> getWeekList();  // 获取周列表
        int getCurWeek();   // 获取当前的校历周

        long getWeekStartTime();    // 获取开学时间  开学第一天周一的0:00时间戳

        boolean curWeekValid(); // 当前周是否有效

        int getInitWeek(); // 获取当前周次

        void resetToCurTerm(); // 重置课程表为当前
    }

    public interface View extends IView<Presenter> {

        void onLoading(); // 加载中

        void changedWeek(int week); // 选择周次

        void onLoadedSuccess(Map<Integer, List<SubjectBean>> lessonsMap, TermInfo term, int week); // 加载成功

        void onLoadedFailed(); // 加载失败

    }
}
