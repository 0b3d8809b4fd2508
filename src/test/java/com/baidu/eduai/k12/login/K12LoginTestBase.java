/*
 * Gives every login test a fresh StubServer and points the app at it through the eduai.server
 * system property. It also offers helpers that drive Robolectric activities the way a user would.
 * Network answers arrive on other threads, so each helper that acts on the UI ends by pumping the
 * main looper through await. Activities made by open are remembered so awaitClosed can end their
 * lifecycle. signIn fills UserContext with a session the server itself issued, so later requests
 * carry a token it recognizes.
 */
package com.baidu.eduai.k12.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Runs each test against a fresh backend replacement, with the app that Robolectric starts from the
 * manifest (the K12 application delegate has set up UserContext and LoginManager).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class K12LoginTestBase {
    protected StubServer server;
    /**
     * Holds every controller made by open in this test, so awaitClosed can find the one that owns
     * a given activity.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Set before any page opens, so the app's requests reach this test's server.
        System.setProperty("eduai.server", server.url());
    }

    @After
    public void stopServer() {
        // LoginManager and UserContext are reached through static accessors and persist across
        // tests. Unregistering LoginManager and dropping the page guide controller keeps one
        // test's listeners from reacting in the next.
        LoginManager.getInstance().removeSelf();
        UserContext.getUserContext().setPageGuideController(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give a condition about ten seconds before "timed out". The looper is
        // idled before each check, so even a condition that is already true flushes pending
        // main-thread tasks once; await(() -> true) is used that way throughout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static Intent nextStarted() {
        // Pops the next recorded start intent, so repeated calls return different intents, or null
        // once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The lambda keeps the popped intent in a one-element array because it can't assign a
        // local; calling nextStarted again would pop the next one instead.
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume until it is visible, so its
        // views can be found at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        await(() -> true);
        return controller.get();
    }

    /** Waits for the activity to finish, then ends it as Android would. */
    protected void awaitClosed(Activity activity) throws InterruptedException {
        await(activity::isFinishing);
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                // Only the controller owning this activity goes through pause, stop and destroy,
                // so its onDestroy runs as it would on a device.
                c.pause().stop().destroy();
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        view.performClick();
        // One looper flush lets handlers posted by the click run before the caller checks
        // anything.
        await(() -> true);
    }

    /** Signs the server's user in as the app keeps it after a login; returns the session. */
    protected Store.Session signIn(String userId) {
        // The session comes from the server's own store, so its token and refresh token are ones
        // the server accepts for userId.
        Store.Session session = server.store.issue(userId);
        UserContext context = UserContext.getUserContext();
        context.setUserToken(session.token);
        context.setRefreshToken(session.refreshToken);
        context.setTokenExpireTime(session.expires);
        // The stored user is rendered as the server's info JSON and parsed into UserInfo, the same
        // shape the app keeps after a login.
        context.setUserInfo(new Gson().fromJson(Accounts.info(server.store.user(userId)), UserInfo.class));
        return session;
    }
}
