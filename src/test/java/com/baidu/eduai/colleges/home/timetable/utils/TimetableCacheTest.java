/*
 * Tests the timetable's week cache in two ways. The first works directly through TimetableIoUtils,
 * saving weeks under a user, school and term key and reading them back. The second runs the
 * timetable screen against the stub server: a week changes on the server, and the screen must pick
 * up the change only once the data version moves. That test ends with the server stopped, to show
 * the updated copy was written to the cache.
 */
package com.baidu.eduai.colleges.home.timetable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableTestBase;
import com.baidu.eduai.colleges.home.timetable.view.UniversityTimetableFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The term's weeks kept per user, school and term; a changed week is fetched again. */
public class TimetableCacheTest extends TimetableTestBase {

    /**
     * A minimal week with number seq, id 200 + seq, data version 1 and no lessons; week(2) has id
     * 202.
     */
    private static ScheduleOneWeekInfo week(int seq) {
        ScheduleOneWeekInfo week = new ScheduleOneWeekInfo();
        week.weekNum = seq;
        week.weekId = 200 + seq;
        week.dataVer = 1;
        week.lessonList = new ArrayList<>();
        return week;
    }

    @Test
    public void weeksAreReadBackAsSavedAndAnUnreadableWeekDropsThemAll() throws Exception {
        TimetableIoUtils.saveTimetableData(app, "2", "201", "2", new ArrayList<>(Arrays.asList(week(1), week(2))));
        ArrayList<ScheduleOneWeekInfo> weeks = TimetableIoUtils.getCacheWeeks(app, "2", "201", "2");
        assertEquals(2, weeks.size());
        // Summing the ids checks that both weeks came back, without depending on their order.
        assertEquals(201 + 202, weeks.get(0).weekId + weeks.get(1).weekId);
        // A different last key finds nothing, so weeks are kept apart per that key.
        assertNull(TimetableIoUtils.getCacheWeeks(app, "2", "201", "1"));

        // Takes the first entry under user 2's cache directory and overwrites the file named 2
        // inside it with text that is not a week.
        File dir = new File(TimetableIoUtils.getTimetableCanchDir(app, "2"), new File(
                TimetableIoUtils.getTimetableCanchDir(app, "2").list()[0]).getName());
        FileOutputStream out = new FileOutputStream(new File(dir, "2"));
        out.write("not a week".getBytes());
        out.close();
        // One unreadable file makes the whole read return null, not just the weeks that still
        // parse.
        assertNull(TimetableIoUtils.getCacheWeeks(app, "2", "201", "2"));
    }

    @Test
    public void aWeekTheSchoolChangedReplacesItsCachedCopy() throws Exception {
        signIn(STUDENT);
        show();
        JsonObject colleges = server.store.data.getAsJsonObject("colleges");
        colleges.getAsJsonArray("courses").get(1).getAsJsonObject().addProperty("name", "线性代数");
        // The server's course name changed but its data version did not, so the screen still shows
        // the cached name.
        Activity cached = show();
        assertEquals(null, withText(cached, "线性代数@B201"));

        // Raising the data version makes the app fetch the changed week again.
        colleges.addProperty("dataVer", 2);
        final Activity updated = show();
        waitFor(() -> withText(updated, "线性代数@B201") != null);
        // Offline, the new name can only come from the cache, so the fetched week replaced the old
        // copy.
        server.stop();
        Activity offline = show();
        waitFor(() -> withText(offline, "线性代数@B201") != null);
    }

    /**
     * Unlike the job test's showTimetable, it sets no visibility hint; it returns only after the
     * Monday lesson is shown.
     */
    private Activity show() throws InterruptedException {
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UniversityTimetableFragment fragment = new UniversityTimetableFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> withText(activity, "数据结构@A101") != null);
        return activity;
    }
}
