/*
 * Base class for the classroom tests. Before each test it starts a StubServer, puts its address in
 * the eduai.server property, clears the stored classroom login and remembers the login wrapper's
 * business type. After the test it stops the server and restores that type. Subclasses usually
 * call signIn first, then drive app code and use await to pump the main looper until the server's
 * replies have been handled.
 */
package com.baidu.eduai.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.wenkumanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against a fresh backend replacement, with no classroom login stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClassRoomServerTest {
    /**
     * Protected so that subclasses can edit server.store before they make any request.
     */
    protected StubServer server;
    /**
     * Captured before the test runs, because tests change it through setUserType.
     */
    private BizType userType;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("eduai.server", server.url());
        // The repository is a singleton, so without this a login stored by an earlier test would
        // still count.
        ClassRoomLoginDataRepository.getInstance().clearLoginAndUserInfo();
        userType = LoginWrapper.getInstance().getUserInfo().bizType;
    }

    /** The login wrapper outlives a test: its business type goes back to what it was. */
    @After
    public void stopServer() {
        server.stop();
        LoginWrapper.getInstance().setUserType(userType);
    }

    /** Runs the main looper until done holds (replies arrive from the server's thread). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline; once it passes, the AssertionError fails the test instead of
        // letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the main looper so that callbacks delivered there can run;
            // the 10 ms sleep gives the server thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs in through the login repository as the login page does, with the user info stored. */
    protected void signIn(String account) throws InterruptedException {
        final ClassRoomLoginDataRepository repo = ClassRoomLoginDataRepository.getInstance();
        // The failure callback does nothing, so a rejected login only shows up as await timing out
        // after 10 seconds.
        repo.educloudLogin(account, "123456", new ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomSessionInfo> data) {
                repo.saveSessionInfo(data.data);
                repo.syncUserInfo(null);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomSessionInfo> data) {
            }
        });
        // Waits for the stored user info, not just the session, so callers can rely on both being
        // present.
        await(() -> repo.getStoreUserInfo() != null);
    }

    /** The text of the last toast shown through the app's toast view, or null. */
    protected static String toast() {
        // Assumes the toast's view contains a TextView with id wenku_toast_text; it returns null
        // when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.wenku_toast_text)).getText().toString();
    }
}
