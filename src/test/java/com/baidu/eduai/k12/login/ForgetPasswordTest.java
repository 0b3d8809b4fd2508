/*
 * Walks the forgotten-password flow with the sign-in test helpers. It taps the link on the sign-in
 * page, opens the password page from the captured intent, types an account and a new password, and
 * submits. It expects the success toast and the page to close.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.eduai.k12.login.view.ForgetPwdActivity;
import com.baidu.eduai.k12.login.view.LoginActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: "forgot password" on the sign-in page opens the password page, which closes once the password is changed. */
public class ForgetPasswordTest extends K12LoginTestBase {

    @Test
    public void forgotPasswordOpensItsPage() throws Exception {
        // The sign-in page is opened with "WELCOME" as its second argument.
        LoginActivity login = open(LoginActivity.class, LoginActivity.actionView(RuntimeEnvironment.getApplication(), "WELCOME"));
        click(login, R.id.sapi_forget_pwd);
        Intent intent = awaitStarted();
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());

        ForgetPwdActivity page = open(ForgetPwdActivity.class, intent);
        type(page, R.id.sapi_account, "wanglaoshi");
        type(page, R.id.sapi_password, "newsecret");
        click(page, R.id.sapi_submit);
        // Comparing with the string resource keeps the check independent of the locale's wording.
        assertEquals(page.getString(R.string.sapi_change_pwd_success), ShadowToast.getTextOfLatestToast());
        awaitClosed(page);
    }
}
