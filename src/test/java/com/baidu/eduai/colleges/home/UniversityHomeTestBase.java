/*
 * Sets up every university home test. Each test gets a fresh StubServer whose URL is published
 * through the "eduai.server" system property. It also gets storage and audio permissions, mounted
 * external storage, and a session for user "2" whose info has been synced before the test body
 * runs. Teardown clears the static and preference state that would otherwise leak into the next
 * test, then stops the server. The helpers pump the main looper and hand out started intents and
 * tab fragments in the order screens open them.
 */
package com.baidu.eduai.colleges.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.colleges.login.LoginManager;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.app.Router;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.util.AppPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The backend replacement, the app, and the university student "2" signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class UniversityHomeTestBase {
    /**
     * The Robolectric application of the current test, set in signIn.
     */
    protected Application app;
    /**
     * A new server is started for every test, so its store begins from the same data each time.
     */
    protected StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start();
        // This is set before anything below talks to the network.
        System.setProperty("eduai.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // issue("2") makes the store create a session for user "2", and that session's token
        // becomes the signed-in token.
        UserContext.getUserContext().setUserToken(server.store.issue("2").token);
        UserContext.getUserContext().syncUserInfo(false);
        // The sync replies asynchronously, so the looper is pumped until user info is present.
        waitFor(() -> UserContext.getUserContext().getUserInfo() != null);
    }

    @After
    public void stopServer() throws Exception {
        // The order of teardown steps matters: the server is stopped and the property cleared only
        // after the app-side state is reset.
        LoginManager.getInstance().removeSelf();
        // A static field survives between tests in the same JVM, so sRouter is nulled through
        // reflection to let the next test start without this test's instance.
        Field router = Router.class.getDeclaredField("sRouter");
        router.setAccessible(true);
        router.set(null, null);
        AppPrefsUtil.clearLastLoginSuccessType();
        server.stop();
        System.clearProperty("eduai.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the HTTP threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // The condition is checked before each round, so a condition that already holds returns
        // without idling. Otherwise there are at most 500 rounds of idle plus 10 ms sleep, at
        // least about 5 s. The assignment keeps the last result for the assertion below.
        for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(met);
    }

    protected Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda hand back the intent, because a lambda may only
        // capture effectively final locals. Each intent is consumed when read, so successive calls
        // return successive started screens.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Makes the activity the running task's top, as the reader checks before it opens. */
    protected void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        // The ActivityManager's whole task list is replaced by this single task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The university home (MainActivity) on the tab of that page id, and that tab's page. */
    protected Fragment openTab(String pageId) {
        // The user type must be university before MainActivity is built, because it is read as the
        // home is set up.
        LoginWrapper.getInstance().setUserType(BizType.UNIVERSITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The broadcast is delivered synchronously, and the idle that follows runs the posted
        // fragment work before the lookup. Fragments are looked up by a tag equal to the page id.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.baidu.eduai.action.SWITCH_CONTEXT")
                .putExtra("extra_business_pageId", pageId));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(pageId);
    }
}
