/*
 * Tests session upkeep around the main activity delegate. Each test signs in with a short token
 * lifetime, creates the delegate on a plain activity, and destroys it afterwards. backToForeground
 * drives the lifecycle manager through a stop and a start so the app sees a return to the
 * foreground, which is where the tests expect the token refresh. The tests cover a successful
 * refresh, a logged-out state that survives reloading, and a refused refresh that logs out.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.eduai.colleges.app.delegate.UniversityMainActivityDelegate;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionUpkeepJobTest extends UniversityLoginTestBase {
    private Activity mActivity;
    /**
     * Created with the test and shared by openHome and closeHome, so the same instance is torn
     * down.
     */
    private final UniversityMainActivityDelegate mDelegate = new UniversityMainActivityDelegate();

    @Before
    public void openHome() throws Exception {
        // expires within a day: due for a refresh
        server.store.ttl = 3600;
        signIn("2");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mDelegate.onCreate(mActivity);
    }

    @After
    public void closeHome() {
        mDelegate.onDestroy(mActivity);
    }

    private void backToForeground() {
        ActivityLifecycleManager lifecycle = ActivityLifecycleManager.getInstance();
        // Stops are repeated until the manager reports the move to the background, however many
        // that takes; the start that follows is the return.
        while (!lifecycle.isForeground2Background()) {
            lifecycle.onActivityStopped(mActivity);
        }
        lifecycle.onActivityStarted(mActivity);
    }

    @Test
    public void tokenIsRefreshedOnReturnToForeground() throws Exception {
        String old = UserContext.userToken;
        backToForeground();
        // The new token must belong to the same user in the stub store.
        waitFor(() -> !old.equals(UserContext.userToken));
        assertEquals("2", server.store.userOfToken(UserContext.userToken).get("userId").getAsString());
    }

    @Test
    public void loggedOutSessionStaysOutAfterRestart() throws Exception {
        UserContext.getUserContext().logOut();
        // the app starts again and reloads what was stored
        UserContext.getUserContext().initState(app);
        // Reloading after logOut leaves an empty refresh token, so no refresh is due.
        assertEquals("", UserContext.refreshToken);
        assertFalse(UserContext.getUserContext().needRefreshToken());
    }

    @Test
    public void refusedRefreshLogsOutToTheIdentityPicker() throws Exception {
        // A refresh token the store did not issue, so the refresh is refused.
        UserContext.getUserContext().setRefreshToken("stale");
        backToForeground();
        assertEquals("com.baidu.eduai.frame.splash.IdentityGuideActivity", nextStarted().getComponent().getClassName());
        assertFalse(UserContext.getUserContext().isLogin());
    }
}
