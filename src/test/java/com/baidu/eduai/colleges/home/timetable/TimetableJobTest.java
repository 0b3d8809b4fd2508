/*
 * Drives the university timetable screen as a signed-in student. It checks the week title and the
 * lessons placed on Monday and Wednesday, then moves the view to week 5. It then stops the stub
 * server and opens the screen again, expecting the lessons to come from the cache with no reload
 * prompt. Each showTimetable call builds a fresh activity, so the offline check sees only what the
 * app kept from the earlier load.
 */
package com.baidu.eduai.colleges.home.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.timetable.view.UniversityTimetableFragment;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.timetable.TimetableView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimetableJobTest extends TimetableTestBase {

    /**
     * Hosts a new fragment in the content area, then pumps the main looper until the Monday lesson
     * text is on screen; waitFor fails the test if that never happens within its tries.
     */
    private FragmentActivity showTimetable() throws InterruptedException {
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UniversityTimetableFragment fragment = new UniversityTimetableFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment as seen by the user after the commit; the cache test's show() leaves
        // this call out.
        fragment.setUserVisibleHint(true);
        waitFor(() -> withText(activity, "数据结构@A101") != null);
        return activity;
    }

    @Test
    public void weekOfLessonsChangesWeekAndShowsTheCacheOffline() throws Exception {
        signIn(STUDENT);
        FragmentActivity activity = showTimetable();
        // this week is the term's third; Monday has 数据结构 in lessons 1-2, Wednesday 高等数学
        assertEquals("第3周", ((TextView) activity.findViewById(R.id.ea_timetable_titlebar_week)).getText().toString());
        ViewGroup monday = (ViewGroup) activity.findViewById(R.id.weekPanel_1);
        assertNotNull(withText(monday, "数据结构@A101"));
        assertNotNull(withText(activity.findViewById(R.id.weekPanel_3), "高等数学@B201"));

        TimetableView timetable = (TimetableView) activity.findViewById(R.id.ea_timetable_view);
        // After moving to week 5, the title names that week and the term label becomes the way
        // back to the current week.
        timetable.changeWeek(5);
        assertEquals("第5周", ((TextView) activity.findViewById(R.id.ea_timetable_titlebar_week)).getText().toString());
        assertEquals("返回本周", ((TextView) activity.findViewById(R.id.ea_timetable_titlebar_term)).getText().toString());

        // With the server gone, the second screen can only get its lessons from what the first
        // load stored. showTimetable still waits for the Monday lesson, so a missing cache fails
        // there.
        server.stop();
        FragmentActivity offline = showTimetable();
        assertNull(withText(offline, "重新加载"));
        assertNotNull(withText(offline.findViewById(R.id.weekPanel_3), "高等数学@B201"));
    }
}
