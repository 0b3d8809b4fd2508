/*
 * Checks what happens to the session when the home screen goes to the background and returns with
 * a token one hour from expiry; the home screen is played by K12MainActivityDelegate. If the
 * refresh is accepted, the token is replaced by one the server maps to user 1, and the expiry
 * moves past the refresh window. If the server refuses the refresh token, the user info, login
 * flag and token are cleared and the identity guide starts.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.k12.app.delegate.K12MainActivityDelegate;
import com.baidu.eduai.k12.login.view.UserContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** Job 7: a token near its expiry is refreshed when the app comes back to the foreground; a refused refresh logs out. */
public class SessionTest extends K12LoginTestBase {

    /** The K12 home (its delegate) goes to the background and comes back. */
    private void leaveAndComeBack() throws InterruptedException {
        // A plain Activity hosts the delegate, whose onCreate and onDestroy are called directly.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        K12MainActivityDelegate delegate = new K12MainActivityDelegate();
        delegate.onCreate(home.get());
        home.pause().stop();
        ActivityLifecycleManager lifecycle = ActivityLifecycleManager.getInstance();
        // Stops are reported until the lifecycle manager sees the move to the background, so the
        // following start counts as a return to the foreground.
        while (!lifecycle.isForeground2Background()) {
            lifecycle.onActivityStopped(home.get()); // activities of earlier tests still count as started
        }
        home.start();
        await(() -> true);
        // Ending the delegate after the return keeps its hooks from acting in later tests.
        delegate.onDestroy(home.get());
    }

    @Test
    public void tokenIsRefreshedOnReturn() throws Exception {
        Store.Session session = signIn("1");
        // One hour left is inside the one-day refresh window, so coming back must trigger a
        // refresh.
        UserContext.getUserContext().setTokenExpireTime(Store.now() + 3600);
        leaveAndComeBack();
        await(() -> !session.token.equals(UserContext.userToken));
        assertEquals("1", server.store.userOfToken(UserContext.userToken).get("userId").getAsString());
        assertFalse(UserContext.getUserContext().needRefreshToken());
    }

    @Test
    public void refusedRefreshLogsOut() throws Exception {
        signIn("1");
        // A refresh token the server never issued, so the refresh is refused.
        UserContext.getUserContext().setRefreshToken("revoked");
        UserContext.getUserContext().setTokenExpireTime(Store.now() + 3600);
        leaveAndComeBack();
        assertEquals("com.baidu.eduai.frame.splash.IdentityGuideActivity", awaitStarted().getComponent().getClassName());
        assertNull(UserContext.getUserContext().getUserInfo());
        assertFalse(UserContext.getUserContext().isLogin());
        // After logout the token is the empty string, not null.
        assertEquals("", UserContext.userToken);
    }
}
