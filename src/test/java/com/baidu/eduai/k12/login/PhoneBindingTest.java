/*
 * Walks the SMS binding page for user 42. A code is requested for a phone number and three wrong
 * codes are entered. The right code, read from the server's store, then brings up a captcha dialog
 * whose answer is also read from the store. Success means the app goes home, the server records
 * the phone on user 42, and UserContext holds org id 102.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4 (SMS): SMS code sent and entered; after three wrong codes a captcha image is asked first; the phone is bound. */
public class PhoneBindingTest extends K12LoginTestBase {

    @Test
    public void phoneIsBoundWithSmsCodeAndCaptcha() throws Exception {
        signIn("42");
        UserContext.getUserContext().openSMSVerifyPage();
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        type(page, R.id.ea_k12_verify_sms_phone_editor, "13800000002");
        click(page, R.id.ea_k12_get_verify_code_button);
        // The server writes sent codes under k12SmsCodes, keyed by phone, so the test waits for
        // that entry before trying codes.
        await(() -> server.store.data.has("k12SmsCodes"));
        View hint = page.findViewById(R.id.ea_k12_verify_sms_state_hint);
        for (int i = 0; i < 3; i++) {
            type(page, R.id.ea_k12_verify_sms_verify_code_editor, "000000");
            click(page, R.id.ea_k12_get_verify_sms_confirm_button);
            // Each wrong code must bring up the state hint before the next try, so all three count
            // as failures before the right code is sent.
            await(() -> hint.getVisibility() == View.VISIBLE);
        }

        type(page, R.id.ea_k12_verify_sms_verify_code_editor,
                server.store.data.getAsJsonObject("k12SmsCodes").get("13800000002").getAsString());
        click(page, R.id.ea_k12_get_verify_sms_confirm_button);
        // The captcha dialog shows after the fourth confirm, following the three failures. It
        // holds its own image, editor and confirm button.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ImageView image = captcha.findViewById(R.id.verification_code_dialog_image);
        // The answer is stored under k12Captchas keyed by the current user token. It is read only
        // after the image has loaded, which is when the server has created it.
        await(() -> image.getDrawable() != null);
        ((EditText) captcha.findViewById(R.id.verification_code_dialog_editor)).setText(
                server.store.data.getAsJsonObject("k12Captchas").get(UserContext.userToken).getAsString());
        captcha.findViewById(R.id.verification_code_dialog_confirm_button).performClick();

        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        awaitClosed(page);
        assertEquals("13800000002", server.store.user("42").get("phone").getAsString());
        assertEquals(102, UserContext.getUserContext().getUserInfo().orgID);
        // The captcha image stays set after the binding completes.
        assertNotNull(image.getDrawable());
    }
}
