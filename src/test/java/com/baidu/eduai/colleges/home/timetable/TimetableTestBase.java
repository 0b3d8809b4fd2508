/*
 * Shared setup for the timetable tests. Before each test it starts the stub backend, puts its
 * address in a system property, grants runtime permissions and reports external storage as
 * mounted; afterwards it releases the login singletons, stops the server and clears the
 * properties. Tests call signIn first, which issues a session on the stub's store and waits until
 * the app has fetched that user's info. The view helpers search the window's view tree for visible
 * text, because replies arrive on the main looper that waitFor drives.
 */
package com.baidu.eduai.colleges.home.timetable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.login.LoginManager;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.educloud_colleges.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Store;
import stubserver.StubServer;

/** The backend replacement and a university user signed in: "22" the teacher, "2" the student. */
@RunWith(RobolectricTestRunner.class)
public abstract class TimetableTestBase {
    /**
     * User ids handed to the stub store's issue by signIn.
     */
    protected static final String TEACHER = "22";
    protected static final String STUDENT = "2";
    protected Application app;
    protected StubServer server;

    /**
     * A check that waitFor polls on the test thread between looper runs.
     */
    protected interface Condition {
        boolean met();
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Set before the application is fetched and cleared in stopServer, so no later test sees
        // this server's address.
        System.setProperty("eduai.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens under test don't wait on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Reports external storage as mounted for code that checks its state before using it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // Singletons outlive each test's application, so the login manager and the page guide
        // controller are released here before the next test's app starts.
        LoginManager.getInstance().removeSelf();
        UserContext.getUserContext().setPageGuideController(null);
        server.stop();
        System.clearProperty("eduai.server");
        // These two are cleared even though startServer never sets them, so a test that sets one
        // leaves nothing behind.
        System.clearProperty("eduai.location");
        System.clearProperty("eduai.face.image");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the HTTP threads). */
    protected void waitFor(Condition condition) throws InterruptedException {
        boolean met = false;
        // The assignment inside the loop test keeps met equal to the last check. That allows up to
        // 500 tries with a 10 ms sleep each, about five seconds plus looper time; a condition
        // already true on entry returns without running the looper.
        for (int i = 0; i < 500 && !(met = condition.met()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(met);
    }

    protected void signIn(final String userId) throws InterruptedException {
        // A new session from the stub store is installed as if it came from a sign-in, and then
        // the user info is fetched.
        Store.Session session = server.store.issue(userId);
        UserContext.getUserContext().setUserToken(session.token);
        UserContext.getUserContext().setRefreshToken(session.refreshToken);
        UserContext.getUserContext().setTokenExpireTime(session.expires);
        UserContext.getUserContext().syncUserInfo(false);
        // Waits for this very user's info, not just any info, since UserContext is a singleton
        // that may still hold an earlier test's user.
        waitFor(() -> UserContext.getUserContext().getUserInfo() != null
                && userId.equals(UserContext.getUserContext().getUserInfo().userId));
    }

    /** Today's lesson of 数据结构 (the daily lab, lessons 9-10) as the timetable lists it. */
    protected ScheduleLessonInfo todaysLesson() {
        // Gson fills the fields from these JSON keys; the day, id and start time are then set for
        // today.
        ScheduleLessonInfo lesson = new Gson().fromJson("{\"couse_id\":1,\"subject_id\":11,\"teacher_subject_id\":101,"
                + "\"teacher_id\":1,\"teacher_name\":\"赵老师\",\"couse_full_name\":\"数据结构\",\"class_room_full_name\":\"实验楼301\",\"start_lesson_seq\":9,"
                + "\"end_lesson_seq\":10,\"start_week\":1,\"end_week\":16}", ScheduleLessonInfo.class);
        // ISO day number from LocalDate, Monday 1 to Sunday 7, so the lesson falls on today's
        // weekday.
        lesson.weekDayNum = LocalDate.now().getDayOfWeek().getValue();
        // On a Wednesday this is 1000000 + 3000 + 300 + 9 = 1003309; only the weekday part changes
        // from day to day.
        lesson.lessonId = 1000000 + 3 * 1000 + lesson.weekDayNum * 100 + 9;
        // Seconds since the epoch, not milliseconds.
        lesson.startTime = System.currentTimeMillis() / 1000;
        return lesson;
    }

    /** The visible view of that text under root, or null. */
    protected static View withText(View root, String text) {
        // isShown also checks every ancestor, so hidden subtrees are skipped and a hidden view is
        // never returned even when its text matches.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth-first in child order and the first match wins, so with duplicate texts
        // the earliest view is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view of that text as a tap does: the nearest view up from it that takes clicks. */
    protected static void click(Activity activity, String text) {
        View v = withText(activity, text);
        // Climbs from the text view to the nearest ancestor that has a click listener, as a tap on
        // a child label would reach its clickable row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The text of the last toast the app showed. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the toast's own view by that id rather than from the shadow, so it
        // works for toasts built on the app's layout; returns null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.ea_colleges_common_toast_text)).getText().toString();
    }

    /** The next activity the app started from that activity. */
    protected static Intent started(Activity activity) {
        // Takes the intent off the shadow's queue, so each call returns the next start and null
        // once none are left; it does not wait.
        return shadowOf(activity).getNextStartedActivity();
    }
}
