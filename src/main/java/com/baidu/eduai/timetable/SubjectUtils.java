/*
 * Date helpers for the timetable, both measured from the term's first Monday.
 */
package com.baidu.eduai.timetable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubjectUtils {
    /**
     * 604,800,000 ms; the L suffix makes the last multiplication long.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 3600 * 1000L;

    /**
     * The school week that today falls in, counted from the term's first Monday (milliseconds):
     * 1 in the first week, 0 or less before the term starts.
     */
    public static int timeTransfrom(long termStartTime) {
        // Flooring keeps times before the start negative: three days before gives floor(-0.43) + 1
        // = 0, three days after gives 1. Weeks are fixed 7-day spans, so a daylight-saving shift
        // moves the boundary by an hour.
        return (int) Math.floor((System.currentTimeMillis() - termStartTime) / (double) WEEK_MILLIS) + 1;
    }

    /**
     * Index 0 is the month of the week's Monday ("3月"), indices 1..7 the days of month from Monday
     * to Sunday of week curWeek.
     */
    public static List<String> getWeekDate(long termStartTime, int curWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(termStartTime);
        // Calendar arithmetic rolls over months and years: a start on the 27th of a 31-day month
        // puts week 2's Monday on the 3rd.
        calendar.add(Calendar.DAY_OF_MONTH, (curWeek - 1) * 7);
        List<String> dates = new ArrayList<>();
        // Calendar months count from 0, hence the + 1; a week that crosses months keeps its
        // Monday's month label.
        dates.add((calendar.get(Calendar.MONTH) + 1) + "月");
        for (int i = 0; i < 7; i++) {
            dates.add(calendar.get(Calendar.DAY_OF_MONTH) + "");
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
