/*
 * Checks where a login broadcast sends the user and when a user info sync announces itself. The
 * routing tests set up three users: signed in with a school, signed in without one, and signed out
 * with info still stored; each then checks the activity the broadcast starts. The sync tests count
 * USER_INFO_UPDATE broadcasts through a local receiver registered after sign-in, so the sign-in's
 * own sync is not counted.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.LoginHelper;
import com.baidu.eduai.colleges.login.view.LoginActivity;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.login.view.UserGuideActivity;

import org.junit.Test;

public class UniversityLoginRulesTest extends UniversityLoginTestBase {
    /**
     * Incremented by the receiver on the main looper and read by the test thread between looper
     * runs.
     */
    private int mUpdates;

    private Intent startLogin() throws InterruptedException {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LoginManager.ACTION_COLLEGES_LOGIN));
        return nextStarted();
    }

    @Test
    public void signedInUserWithSchoolGoesHome() throws Exception {
        signIn("2");
        assertEquals("com.baidu.eduai.action.HOME", startLogin().getAction());
    }

    @Test
    public void signedInUserWithoutSchoolFillsItIn() throws Exception {
        signInNewUser();
        assertEquals(UserGuideActivity.ACTION_OPEN_FILL_SCHOOL_PAGE, startLogin().getAction());
    }

    @Test
    public void signedOutUserWithStoredInfoSignsInAgain() throws Exception {
        signIn("2");
        UserContext.getUserContext().logOut();
        // Leaves user info present while signed out, with the login helper set to match.
        UserContext.getUserContext().setUserInfo(new UserInfo());
        LoginHelper.getInstance().setLogin(false);
        assertEquals(LoginActivity.class.getName(), startLogin().getComponent().getClassName());
    }

    private void countUpdates() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mUpdates++;
            }
        }, new IntentFilter("com.baidu.eduai.action.USER_INFO_UPDATE"));
    }

    @Test
    public void checkedSyncKeepsUnchangedInfoQuiet() throws Exception {
        signIn("2");
        countUpdates();
        UserContext.getUserContext().syncUserInfo(true);
        UserContext.getUserContext().syncUserInfo(false);
        // Waits for the first broadcast, then sleeps and idles once more so that a late second
        // broadcast would be counted before the check for exactly one.
        waitFor(() -> mUpdates > 0);
        Thread.sleep(300);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, mUpdates);
    }

    @Test
    public void checkedSyncTakesChangedInfo() throws Exception {
        signIn("2");
        countUpdates();
        // Changing the stored nick name gives the checked sync new info, which it takes and
        // broadcasts once.
        server.store.user("2").addProperty("nick_name", "小李");
        UserContext.getUserContext().syncUserInfo(true);
        waitFor(() -> "小李".equals(UserContext.getUserContext().getUserInfo().nickName));
        assertEquals(1, mUpdates);
    }
}
