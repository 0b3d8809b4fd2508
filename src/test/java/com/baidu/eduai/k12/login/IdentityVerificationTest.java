/*
 * Drives the identity pages of UserGuideActivity for signed-in user 42 against the StubServer. The
 * quick path confirms the school the server already records for that user. The invite-code path
 * first rejects an unknown code with a toast, then accepts a known one. Both paths end when the
 * app starts the HOME action, after which the org id kept in UserContext must be 101.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: identity verification by the school's import record (quick) and by invite code; SMS: PhoneBindingTest. */
public class IdentityVerificationTest extends K12LoginTestBase {

    @Test
    public void quickVerificationJoinsTheImportingSchool() throws Exception {
        signIn("42");
        UserContext.getUserContext().openQuickIdentityPage("LOGIN");
        // awaitStarted takes the intent that the previous call launched off the queue, so the page
        // has to be opened from that returned intent; it can't be read a second time.
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        View confirm = page.findViewById(R.id.verify_identity_confirm_dialog);
        // The confirm dialog appears only after the school record has arrived, so the school name
        // is read only once the dialog is visible.
        await(() -> confirm.getVisibility() == View.VISIBLE);
        assertEquals("第一中学", ((TextView) page.findViewById(R.id.user_school_name)).getText().toString());
        click(page, R.id.verify_identity_confirm_button);
        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        assertEquals(101, UserContext.getUserContext().getUserInfo().orgID);
    }

    @Test
    public void inviteCodeJoinsItsSchool() throws Exception {
        signIn("42");
        UserContext.getUserContext().openInviteCodeVerifyPage();
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        type(page, R.id.ea_k12_verify_invite_code_editor, "NOPE");
        click(page, R.id.ea_k12_get_verify_invite_code_button);
        // A wrong code leaves the page open, and the rejection shows only as a toast. Its text is
        // looked up from the page's own string resources, so the check holds whatever the resource
        // says.
        await(() -> page.getString(R.string.invite_code_verify_error_code_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.ea_k12_verify_invite_code_editor, "INVITE101");
        click(page, R.id.ea_k12_get_verify_invite_code_button);
        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        awaitClosed(page);
        assertEquals(101, UserContext.getUserContext().getUserInfo().orgID);
    }
}
