/*
 * Holds the state of one timetable screen: the chosen term, its week list, a week start time, a
 * starting week and subject lists keyed by an integer. Getters return the stored objects
 * themselves, not copies, so changes made through them are seen by every holder of this instance.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.timetable.SubjectBean;
import com.baidu.eduai.timetable.SubjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimetableFragmentData {
    private TermInfo selectedTerm;
    private ArrayList<WeekInfo> weekList;
    private long weekStartTime;
    private int initWeek;
    private Map<Integer, List<SubjectBean>> subjects;

    public TermInfo getSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(TermInfo selectedTerm) {
        this.selectedTerm = selectedTerm;
    }

    public ArrayList<WeekInfo> getWeekList() {
        return weekList;
    }

    public void setWeekList(ArrayList<WeekInfo> weekList) {
        this.weekList = weekList;
    }

    public int getCurWeek() {
        // The current week is computed on each call rather than stored. weekStartTime is
        // multiplied by 1000 before it reaches SubjectUtils.timeTransfrom, so 1,600,000,000 is
        // passed as 1,600,000,000,000.
        return SubjectUtils.timeTransfrom(weekStartTime * 1000);
    }

    public long getWeekStartTime() {
        return weekStartTime;
    }

    public void setWeekStartTime(long weekStartTime) {
        this.weekStartTime = weekStartTime;
    }

    public int getInitWeek() {
        return initWeek;
    }

    public void setInitWeek(int initWeek) {
        this.initWeek = initWeek;
    }

    public Map<Integer, List<SubjectBean>> getSubjects() {
        return subjects;
    }

    public void setSubjects(Map<Integer, List<SubjectBean>> subjects) {
        this.subjects = subjects;
    }
}
