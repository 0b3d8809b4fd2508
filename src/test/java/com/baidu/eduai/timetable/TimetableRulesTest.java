/*
 * Pins the timetable rules: which week of term today falls in, the labels shown for a week, how a
 * lesson is cut at the recesses, and where the view places a block. Times come from monday(), so
 * the week tests hold on whatever day they run. The layout test builds a real TimetableView inside
 * a Robolectric activity and reads the margins it produces.
 */
package com.baidu.eduai.timetable;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The week of today, the dates of a week, and where a lesson goes in the week. */
@RunWith(RobolectricTestRunner.class)
public class TimetableRulesTest {

    /**
     * Returns local midnight of this week's Monday (today, if today is Monday), shifted by the
     * given number of weeks, as epoch milliseconds.
     */
    private static long monday(int weeksFromThis) {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(weeksFromThis)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void todayIsInTheWeekCountedFromTheTermsFirstMonday() {
        // The argument is the term's first Monday. A term starting this week gives week 1, one
        // that started two weeks ago gives week 3, and one starting next week, not yet reached,
        // gives 0.
        assertEquals(1, SubjectUtils.timeTransfrom(monday(0)));
        assertEquals(3, SubjectUtils.timeTransfrom(monday(-2)));
        assertEquals(0, SubjectUtils.timeTransfrom(monday(1)));
    }

    @Test
    public void aWeeksDatesRunFromItsMondayAcrossTheMonthEnd() {
        long termStart = LocalDate.of(2018, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The first entry is the month of the week's Monday, followed by seven days of the month.
        // Week 4 starts 21 days after the first Monday, on the 26th, so its days run to the 31st
        // and then wrap to 1.
        assertEquals(Arrays.asList("3月", "26", "27", "28", "29", "30", "31", "1"), SubjectUtils.getWeekDate(termStart, 4));
    }

    @Test
    public void aLessonAcrossBothRecessesIsSplitIntoItsBlocks() {
        ScheduleLessonInfo lesson = new ScheduleLessonInfo();
        lesson.startLessonNum = 3;
        lesson.endLessonNum = 10;
        lesson.weekDayNum = 2;
        ScheduleOneWeekInfo week = new ScheduleOneWeekInfo();
        week.weekNum = 1;
        week.lessonList = new ArrayList<>(Arrays.asList(lesson));
        // The blocks are read under key 1, the week number set above. Periods 3 to 10 are cut
        // after period 4 and after period 8, giving 3-4 (step 2), 5-8 (step 4) and 9-10 (step 2).
        List<SubjectBean> blocks = TimetableUtils.splitLesson(1, new ArrayList<>(Arrays.asList(week))).get(1);
        assertEquals(3, blocks.size());
        assertEquals(Arrays.asList(3, 5, 9), Arrays.asList(blocks.get(0).getStart(), blocks.get(1).getStart(), blocks.get(2).getStart()));
        assertEquals(Arrays.asList(2, 4, 2), Arrays.asList(blocks.get(0).getStep(), blocks.get(1).getStep(), blocks.get(2).getStep()));
    }

    @Test
    public void aLessonEndingAtLessonEightOrStartingAtLessonFiveIsSplitAtItsRecess() {
        ScheduleLessonInfo morning = new ScheduleLessonInfo();
        morning.startLessonNum = 3;
        morning.endLessonNum = 8;
        morning.weekDayNum = 2;
        ScheduleLessonInfo afternoon = new ScheduleLessonInfo();
        afternoon.startLessonNum = 5;
        afternoon.endLessonNum = 10;
        afternoon.weekDayNum = 4;
        ScheduleOneWeekInfo week = new ScheduleOneWeekInfo();
        week.weekNum = 1;
        week.lessonList = new ArrayList<>(Arrays.asList(morning, afternoon));
        // Each lesson is cut only at the recess it crosses: 3-8 gives 3-4 and 5-8, and 5-10 gives
        // 5-8 and 9-10. The blocks keep the order of the lessons in the list.
        List<SubjectBean> blocks = TimetableUtils.splitLesson(1, new ArrayList<>(Arrays.asList(week))).get(1);
        assertEquals(4, blocks.size());
        assertEquals(Arrays.asList(3, 5, 5, 9), Arrays.asList(blocks.get(0).getStart(), blocks.get(1).getStart(),
                blocks.get(2).getStart(), blocks.get(3).getStart()));
        assertEquals(Arrays.asList(2, 4, 4, 2), Arrays.asList(blocks.get(0).getStep(), blocks.get(1).getStep(),
                blocks.get(2).getStep(), blocks.get(3).getStep()));
    }

    @Test
    public void aLessonTakesTheRowsOfItsPeriodsBelowTheRecesses() {
        TimetableView view = new TimetableView(Robolectric.setupActivity(Activity.class));
        SubjectBean afternoon = new SubjectBean();
        afternoon.setName("高等数学");
        afternoon.setWeekDay(3);
        afternoon.setStart(5);
        afternoon.setStep(2);
        SubjectBean evening = new SubjectBean();
        evening.setName("数据结构");
        evening.setWeekDay(7);
        evening.setStart(9);
        evening.setStep(2);
        Map<Integer, List<SubjectBean>> lessons = new HashMap<>();
        lessons.put(2, Arrays.asList(afternoon, evening));
        // The data is keyed by week 2, which is also set as the current week, so both lessons are
        // shown.
        view.setDataSource(lessons).setCurWeek(2).setMax(true).setTermStartTime(monday(0)).showTimetableView();

        // Sizes are read from the dimension resources, so the expectations follow any change to
        // them.
        int row = view.getResources().getDimensionPixelSize(R.dimen.weekItemHeight);
        int recess = view.getResources().getDimensionPixelSize(R.dimen.recess_divider_height);
        ViewGroup wednesday = (ViewGroup) view.findViewById(R.id.weekPanel_3);
        assertEquals(1, wednesday.getChildCount());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wednesday.getChildAt(0).getLayoutParams();
        // Start period 5 sits below four rows and the first recess, and step 2 gives a height of
        // two rows.
        assertEquals(4 * row + recess, params.topMargin);
        assertEquals(2 * row, params.height);
        params = (ViewGroup.MarginLayoutParams) ((ViewGroup) view.findViewById(R.id.weekPanel_7)).getChildAt(0).getLayoutParams();
        // Start period 9 sits below eight rows and both recesses.
        assertEquals(8 * row + 2 * recess, params.topMargin);
        // Monday has no lesson, so its panel stays empty.
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.weekPanel_1)).getChildCount());
    }
}
