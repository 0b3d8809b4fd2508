/*
 * Drives the school account sign-in page. openSchoolLogin waits for the page to finish loading and
 * chooses the first school from its popup; signIn types the account and a password and submits.
 * One test expects the correct password to lead home with the school's name in the user info.
 * Another replaces the stub's login handler to capture the password parameter and decrypt it. A
 * third expects a wrong password to show the server's message as a toast.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.colleges.login.view.UserGuideActivity;
import com.baidu.eduai.university_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Fail;
import stubserver.Store;

public class SchoolLoginJobTest extends UniversityLoginTestBase {

    private UserGuideActivity openSchoolLogin() throws Exception {
        UserGuideActivity activity = Robolectric.buildActivity(UserGuideActivity.class,
                new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_LOGIN_PAGE)).setup().get();
        // The page's common error view is what the test waits on; the school list is ready once
        // that view is gone.
        View loading = activity.findViewById(R.id.ea_common_error);
        waitFor(() -> loading.getVisibility() == View.GONE);
        activity.findViewById(R.id.school_bind_school_name).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView schools = pop.getContentView().findViewById(R.id.lv_pop);
        // Position 0 of the popup is the school whose name the first test expects.
        shadowOf(schools).performItemClick(0);
        return activity;
    }

    private void signIn(UserGuideActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.school_bind_student_account_edit_text)).setText("student");
        ((EditText) activity.findViewById(R.id.school_bind_student_password_edit_text)).setText(password);
        activity.findViewById(R.id.bind_info_sure_button).performClick();
    }

    @Test
    public void schoolAccountSignsInToHome() throws Exception {
        signIn(openSchoolLogin(), "123456");
        assertEquals("com.baidu.eduai.action.HOME", nextStarted().getAction());
        assertEquals("北方大学", UserContext.getUserContext().getUserInfo().school);
    }

    @Test
    public void passwordIsSentAesEncrypted() throws Exception {
        // An array lets the handler, which runs on a server thread, hand the value back to the
        // test.
        String[] sent = new String[1];
        // Replaces the stub's login handler: it records the password and fails with the password
        // error code, so the flow stops after one request.
        server.edu("POST", "api/account/loginna", r -> {
            sent[0] = r.param("password");
            throw new Fail(Store.PASSWORD_ERROR, "wrong password");
        });
        signIn(openSchoolLogin(), "123456");
        waitFor(() -> sent[0] != null);
        // Decrypting with AES in ECB mode with PKCS5 padding, keyed by Crytor.KEY as UTF-8 bytes,
        // must give back the typed password. This shows the parameter was sent as Base64 of that
        // cipher text.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Crytor.KEY.getBytes("UTF-8"), "AES"));
        assertEquals("123456", new String(aes.doFinal(Base64.getDecoder().decode(sent[0])), "UTF-8"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn(openSchoolLogin(), "654321");
        // The toast carries the text of the server's failure reply.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
    }
}
