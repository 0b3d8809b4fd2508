/*
 * Base class for the login tests: each test gets a fresh stub server, whose address goes into the
 * eduai.server property, and the Robolectric application. signIn installs a session issued by the
 * stub's store and waits until the user info has loaded; signInNewUser first adds a user with no
 * school. waitFor pumps the main looper because HTTP replies are delivered there. nextStarted
 * polls the shadow application for the next started activity.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.eduai.colleges.login.view.UserContext;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the backend replacement; the app (the manifest's Application) starts with each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class UniversityLoginTestBase {
    protected Application app;
    protected StubServer server;

    /**
     * Polled on the test thread by waitFor; package-private, so only the login tests use it.
     */
    interface Condition {
        boolean met();
    }

    @Before
    public void startApp() throws Exception {
        server = StubServer.start();
        System.setProperty("eduai.server", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // the process outlives the app of one test: its local broadcast receiver and page controller go with it
        LoginManager.getInstance().removeSelf();
        UserContext.getUserContext().setPageGuideController(null);
        server.stop();
        System.clearProperty("eduai.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the HTTP threads). */
    protected void waitFor(Condition condition) throws InterruptedException {
        // Makes up to 500 checks about 10 ms apart, about five seconds of sleep in all. The last
        // check decides the assertion, and a condition that holds at once never runs the looper.
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.met()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(met);
    }

    /** Signs in as a new Baidu-account user that has no school yet (the server's state after a first sign-in). */
    protected void signInNewUser() throws InterruptedException {
        // A user record with org id 0 and no school; addUser returns it with the id the store
        // assigned.
        JsonObject user = new JsonObject();
        user.addProperty("username", "newbie");
        user.addProperty("entryType", 1);
        user.addProperty("org_id", 0);
        user.addProperty("phase", "99");
        signIn(server.store.addUser(user).get("userId").getAsString());
    }

    /** Gives the app a session of that user and lets it fetch the user's info. */
    protected void signIn(String userId) throws InterruptedException {
        Store.Session session = server.store.issue(userId);
        UserContext.getUserContext().setUserToken(session.token);
        UserContext.getUserContext().setRefreshToken(session.refreshToken);
        UserContext.getUserContext().setTokenExpireTime(session.expires);
        UserContext.getUserContext().syncUserInfo(false);
        // Waits only for some info to be present, not specifically for this user's.
        waitFor(() -> UserContext.getUserContext().getUserInfo() != null);
    }

    /** Waits for the next activity the app starts. */
    protected Intent nextStarted() throws InterruptedException {
        // Captured through an array because the lambda can't assign a local. Each found intent is
        // taken off the queue, so successive calls see successive starts.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
