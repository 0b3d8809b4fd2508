/*
 * Covers the classroom login page. submit fills and submits the id and password fields. The tests
 * cover a successful sign-in that opens the home, a wrong password that keeps the page open with
 * the server's message, a failure that arrives while the page is stopped, and the back key. Each
 * test builds its own page; after sign-in the stored user info and the login wrapper are read to
 * check what the home will show.
 */
package com.baidu.eduai.classroom.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ClassRoomLoginPageActivityTest extends ClassRoomServerTest {

    /**
     * Returns right after the click, before the server replies, so callers must await finishing or
     * a toast themselves.
     */
    private ClassRoomLoginPageActivity submit(String account, String pwd) {
        ClassRoomLoginPageActivity page = Robolectric.setupActivity(ClassRoomLoginPageActivity.class);
        ((EditText) page.findViewById(R.id.ea_cr_login_input_id_edit)).setText(account);
        ((EditText) page.findViewById(R.id.ea_cr_login_input_pwd_edit)).setText(pwd);
        page.findViewById(R.id.ea_cr_login_submit).performClick();
        return page;
    }

    @Test
    public void signInOpensHomeOnTheTasksTabOfAStudentWithAClass() throws Exception {
        ClassRoomLoginPageActivity page = submit("pupil", "123456");
        await(page::isFinishing);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张伟", ClassRoomLoginDataRepository.getInstance().getStoreUserInfo().userInfo.realName);
        // The user type is set before reading the wrapper's user info so it reports the classroom
        // account. The expected default page 301 is the pending tasks tab.
        LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);
        assertEquals("301", LoginWrapper.getInstance().getUserInfo().defaultSelectedPageId);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        ClassRoomLoginPageActivity page = submit("pupil", "654321");
        await(() -> toast() != null);

        // The toast joins a fixed failure prefix with the message the server returned.
        assertEquals("登录失败,wrong password", toast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFailedSignInWhileInTheBackgroundClosesTheProgressDialog() throws Exception {
        ActivityController<ClassRoomLoginPageActivity> controller = Robolectric.buildActivity(ClassRoomLoginPageActivity.class).setup();
        ClassRoomLoginPageActivity page = controller.get();
        ((EditText) page.findViewById(R.id.ea_cr_login_input_id_edit)).setText("pupil");
        ((EditText) page.findViewById(R.id.ea_cr_login_input_pwd_edit)).setText("654321");
        page.findViewById(R.id.ea_cr_login_submit).performClick();
        // Pausing and stopping before the reply arrives makes the failure land while the page is
        // in the background.
        controller.pause().stop();
        await(() -> toast() != null);
        controller.start().resume();

        // After resuming, the fragment manager is empty, which shows the progress dialog fragment
        // was removed even though the failure came while the page was stopped.
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void backReturnsToTheIdentityPicker() {
        ClassRoomLoginPageActivity page = Robolectric.setupActivity(ClassRoomLoginPageActivity.class);
        // The back key goes to onKeyDown directly. The page then starts the identity picker and
        // finishes itself.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(IdentityGuideActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
