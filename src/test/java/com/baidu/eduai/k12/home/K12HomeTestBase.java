/*
 * Sets up a signed-in K12 teacher for the home tests and gives them helpers to open pages and to
 * find and tap views by their text. Before each test it fakes a device with mounted storage and
 * the app's permissions granted, signs in user "1" through the inherited signIn, and marks the
 * lesson guides as already shown. page registers the activity as the top of the running task
 * before opening it. find and click walk the view tree, and the tests pair them with await so that
 * they act only once the views have appeared.
 */
package com.baidu.eduai.k12.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.login.K12LoginTestBase;
import com.baidu.eduai.k12.util.AppPrefsUtil;

import org.junit.Before;

import java.util.Collections;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A signed-in K12 teacher (data.users 1) whose guides were seen; the app's own pages against the backend replacement. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class K12HomeTestBase extends K12LoginTestBase {

    @Before
    public void teacher() {
        // a device as the app expects one: storage mounted, the permissions it asks for granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("1");
        // These three preference writes record the set-lesson, reset-lesson and lesson-detail
        // guides as already seen for the signed-in user.
        AppPrefsUtil.setShowGuidingSetLesson();
        AppPrefsUtil.setShowGudingResetLesson();
        AppPrefsUtil.setShowLessonDetailGuideType(AppPrefsUtil.HAS_SHOW_LESSON_DETAIL_GUIDE);
    }

    /** The K12 home, tabs 100-102, as the app shows it after sign-in. */
    protected MainActivity home() throws InterruptedException {
        // The user type is set before the activity is created inside page, so the home builds its
        // K12 tabs.
        LoginWrapper.getInstance().setUserType(BizType.K12);
        return page(MainActivity.class, null);
    }

    /** The lesson detail of 3.1 从算式到方程 (textbook 9_2_7_1, unit u0, lesson l0). */
    protected K12DetailActivity lessonDetail() throws InterruptedException {
        return page(K12DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), K12DetailActivity.class)
                .putExtra("title", "3.1 从算式到方程").putExtra("baseUrl", "9_2_7_1")
                .putExtra("unitId", "u0").putExtra("lessonId", "l0"));
    }

    /** Opens the page as the top of the running task (the reader asks which activity is on top). */
    protected <T extends Activity> T page(Class<T> type, Intent intent) throws InterruptedException {
        // Fakes a task list with a single task whose top activity is the requested type. It is set
        // before open, so that any check the activity makes during creation already sees it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), type);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
        return open(type, intent);
    }

    /** The shown view (or its nearest clickable parent) with this text under root, or null. */
    protected static View find(View root, String text) {
        // isShown is false for a gone or invisible view or any view under a hidden ancestor, so
        // rows in a hidden tab or dialog count as absent. The tests rely on this when they wait
        // for a filtered-out row to return null.
        if (!root.isShown()) {
            return null;
        }
        // Matches the whole text exactly, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match wins when the same text
            // appears twice.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show under root, then clicks it as a finger would (a list row: its item click). */
    protected static void click(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
        // Climbs from the matched view through its parents. The first ancestor that is either an
        // AdapterView row without its own click listener (clicked as an item, with its position
        // and id) or a view with a click listener gets clicked. If none qualifies, the loop ends
        // at the root without clicking.
        for (View c = find(root, text); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // The row check comes before the listener check, so list rows go through the adapter's
            // item-click path.
            if (c.getParent() instanceof AdapterView && !c.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        }
        // Lets work queued by the click run once before the caller continues.
        await(() -> true);
    }
}
