/*
 * Checks three rules the login jobs depend on. The first is which page LoginManager starts in
 * answer to the ACTION_K12_LOGIN broadcast. The second is how UserContext judges a token's expiry
 * time. The third is that the sent password is Base64 AES output which decrypts back with
 * Crytor.KEY.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.LoginHelper;
import com.baidu.eduai.k12.login.view.LoginActivity;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.utility.AESUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The rules the jobs rest on: LoginManager's choice, token expiry, the password's AES. */
public class LoginRulesTest extends K12LoginTestBase {

    /**
     * Sends the login request as a local broadcast and returns the intent LoginManager starts in
     * answer.
     */
    private static Intent startLogin() throws InterruptedException {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(LoginManager.ACTION_K12_LOGIN));
        return awaitStarted();
    }

    @Test
    public void loginManagerChoosesLoginOnboardingOrHome() throws Exception {
        // With nobody signed in, the login page is chosen.
        assertEquals(LoginActivity.class.getName(), startLogin().getComponent().getClassName());

        signIn("1");
        UserInfo user = UserContext.getUserContext().getUserInfo();
        // A signed-in user whose phase is "0" is sent to the textbook choice page.
        user.phase = "0";
        UserContext.getUserContext().setUserInfo(user);
        assertEquals(UserGuideActivity.ACTION_OPEN_CHOOSE_TEXTBOOKS_PAGE, startLogin().getAction());

        // Clearing the login flag brings back the login page even though the user info is still
        // kept.
        LoginHelper.getInstance().setLogin(false);
        assertEquals(LoginActivity.class.getName(), startLogin().getComponent().getClassName());

        // Setting the user info again, now with phase "9", is expected to lead home despite the
        // earlier setLogin(false).
        user.phase = "9";
        UserContext.getUserContext().setUserInfo(user);
        assertEquals("com.baidu.eduai.action.HOME", startLogin().getAction());
    }

    @Test
    public void tokenIsDueForRefreshWithinADayAndExpiredOncePast() {
        UserContext context = UserContext.getUserContext();
        // One hour left: the token is due for refresh, being under a day from expiry, but not yet
        // expired.
        context.setTokenExpireTime(Store.now() + 3600);
        assertTrue(context.needRefreshToken());
        assertFalse(context.isExpiresToken());
        // Ten seconds past expiry: the token is both due for refresh and expired.
        context.setTokenExpireTime(Store.now() - 10);
        assertTrue(context.needRefreshToken());
        assertTrue(context.isExpiresToken());
        // Two days left: the token is neither due for refresh nor expired.
        context.setTokenExpireTime(Store.now() + 2 * 24 * 3600);
        assertFalse(context.needRefreshToken());
        assertFalse(context.isExpiresToken());
        // An expiry of -1 counts as expired but not as due for refresh.
        context.setTokenExpireTime(-1);
        assertFalse(context.needRefreshToken());
        assertTrue(context.isExpiresToken());
    }

    @Test
    public void passwordLeavesAesEncrypted() throws Exception {
        String sent = Crytor.encryptEduAiByAes("123456");
        assertNotEquals("123456", sent);
        // The sent text is Base64 without line wraps. Decoding it and decrypting with the UTF-8
        // bytes of Crytor.KEY must give "123456" back.
        byte[] plain = AESUtil.decrypt(Crytor.KEY.getBytes("UTF-8"), Base64.decode(sent, Base64.NO_WRAP));
        assertEquals("123456", new String(plain, "UTF-8"));
    }
}
