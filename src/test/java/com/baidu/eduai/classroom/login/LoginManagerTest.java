/*
 * Sends the classroom login broadcast and reports which activity it starts. It covers three
 * stored-login states: none, a session close to expiry, and one already expired. With no stored
 * login the login page opens. With a stored session the home opens; a session that still has time
 * left is refreshed in the background, while an expired one keeps its token.
 */
package com.baidu.eduai.classroom.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.view.ClassRoomLoginPageActivity;
import com.baidu.eduai.frame.app.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginManagerTest extends ClassRoomServerTest {

    private String startLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // LoginManager reacts to this local broadcast. Idling the main looper delivers it before
        // the started activity is read.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LoginManager.ACTION_CLASSROOM_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutStoredLoginTheLoginPageOpens() {
        assertEquals(ClassRoomLoginPageActivity.class.getName(), startLogin());
    }

    @Test
    public void aSessionExpiringWithinADayIsRefreshedOnTheWayHome() throws Exception {
        // An hour-long session lifetime from the test server puts the session inside the one-day
        // refresh window named in the test.
        server.store.ttl = 3600;
        signIn("pupil");
        final ClassRoomLoginDataRepository repo = ClassRoomLoginDataRepository.getInstance();
        final String token = repo.getStoreSessionInfo().token;

        assertEquals(MainActivity.class.getName(), startLogin());
        // The refresh finishes asynchronously, so the token change is polled rather than read
        // once.
        await(() -> !token.equals(repo.getStoreSessionInfo().token));
    }

    @Test
    public void anExpiredSessionIsNotRefreshed() throws Exception {
        signIn("pupil");
        ClassRoomLoginDataRepository repo = ClassRoomLoginDataRepository.getInstance();
        ClassRoomSessionInfo session = repo.getStoreSessionInfo();
        // Setting expires one second in the past, in epoch seconds, makes the session both due for
        // refresh and expired, which the next assertion confirms.
        session.expires = System.currentTimeMillis() / 1000 - 1;
        repo.saveSessionInfo(session);

        assertTrue(repo.needRefreshSessionInfo() && repo.isExpiresSessionInfo());
        assertEquals(MainActivity.class.getName(), startLogin());
        // Nothing is awaited here because nothing should change. The pause and the idle give a
        // refresh time to land, so an unwanted token change would still be caught.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(session.token, repo.getStoreSessionInfo().token);
    }
}
