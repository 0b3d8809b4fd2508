/*
 * Starts sign-in through the ACTION_K12_LOGIN broadcast and fills the login page's account form. A
 * submit without a password starts nothing and keeps the page open. A full submit as wanglaoshi
 * goes home as user 41, while one as newteacher is sent to the identity page instead.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.k12.login.view.LoginActivity;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: K12 teacher picked, sign-in page, passport form, the app's own login, then home or onboarding. */
public class SignInTest extends K12LoginTestBase {

    private LoginActivity openSignIn() throws InterruptedException {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(LoginManager.ACTION_K12_LOGIN));
        Intent intent = awaitStarted();
        // Fails at once if LoginManager chose any page other than the login page.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return open(LoginActivity.class, intent);
    }

    @Test
    public void completeProfileGoesHome() throws Exception {
        LoginActivity page = openSignIn();
        type(page, R.id.sapi_account, "wanglaoshi");
        click(page, R.id.sapi_submit);
        // nextStarted is read once without waiting, so this holds only if nothing was started by
        // the time the click's looper flush ended.
        assertNull(nextStarted());
        assertFalse(page.isFinishing());

        type(page, R.id.sapi_password, "secret");
        click(page, R.id.sapi_submit);
        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        awaitClosed(page);
        assertEquals("41", UserContext.getUserContext().getUserInfo().userId);
    }

    @Test
    public void newTeacherIsAskedToVerifyIdentity() throws Exception {
        LoginActivity page = openSignIn();
        type(page, R.id.sapi_account, "newteacher");
        type(page, R.id.sapi_password, "secret");
        click(page, R.id.sapi_submit);
        // A user without a verified identity goes to the identity page, and the login page still
        // closes.
        assertEquals(UserGuideActivity.ACTION_OPEN_IDENTITY_PAGE, awaitStarted().getAction());
        awaitClosed(page);
    }
}
