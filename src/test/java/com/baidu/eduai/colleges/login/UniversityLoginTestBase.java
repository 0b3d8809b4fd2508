package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the backend replacement; the app (the manifest's Application) starts with each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class UniversityLoginTestBase {
    protected Application app;
    protected StubServer server;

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
        server.stop();
        System.clearProperty("eduai.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the HTTP threads). */
    protected void waitFor(Condition condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.met()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(met);
    }

    /** Waits for the next activity the app starts. */
    protected Intent nextStarted() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
