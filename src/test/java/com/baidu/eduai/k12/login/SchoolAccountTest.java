/*
 * Drives the school account pages of UserGuideActivity. A school account sign-in first fails with
 * a wrong-password toast, then succeeds as user 1. In binding, user 42 searches for a school,
 * binds with the account's password and moves on to the textbook page, while the server records
 * org 101 for that user. A last test recreates the school login activity, as on rotation, and
 * checks that its fragment manager holds one fragment rather than two.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.baidu.eduai.k12.login.view.ChooseTextbooksFragment;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a school account (password sent AES encrypted) signs in or binds the teacher to the school picked by search. */
public class SchoolAccountTest extends K12LoginTestBase {

    @Test
    public void schoolAccountSignsIn() throws Exception {
        UserContext.getUserContext().openSchoolLoginPage();
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        type(page, R.id.ea_k12_school_login_account_editor, "teacher");
        type(page, R.id.ea_k12_school_login_password_editor, "654321");
        click(page, R.id.ea_k12_school_login_sure_button);
        // A wrong password leaves the page open, and the only sign is a toast with this text.
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.ea_k12_school_login_password_editor, "123456");
        click(page, R.id.ea_k12_school_login_sure_button);
        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        awaitClosed(page);
        // The signed-in user is the school account's user, not one set by signIn, which this test
        // never calls.
        assertEquals("1", UserContext.getUserContext().getUserInfo().userId);
    }

    @Test
    public void bindingPicksTheSchoolBySearch() throws Exception {
        signIn("42");
        UserContext.getUserContext().openBindPage();
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        click(page, R.id.school_bind_title);
        click(page, R.id.school_bind_school_name);
        type(page, R.id.school_choose_edit, "第一");
        ListView schools = page.findViewById(R.id.school_choose_list_view);
        // Waits for the search results to arrive before picking the only entry.
        await(() -> schools.getCount() == 1);
        schools.performItemClick(null, 0, 0);
        await(() -> true);
        // Picking a school fills its name into the binding form.
        assertEquals("第一中学", ((android.widget.TextView) page.findViewById(R.id.school_bind_school_name)).getText().toString());

        type(page, R.id.school_bind_account_edit_text, "teacher");
        type(page, R.id.school_bind_password_edit_text, "654321");
        click(page, R.id.bind_info_sure_button);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.school_bind_password_edit_text, "123456");
        click(page, R.id.bind_info_sure_button);
        // A successful binding shows up as ChooseTextbooksFragment on top of the fragment list,
        // not as a new activity.
        await(() -> top(page) instanceof ChooseTextbooksFragment);
        assertEquals(101, server.store.user("42").get("org_id").getAsInt());
    }

    @Test
    public void rotatedSchoolLoginPageIsShownOnce() throws Exception {
        UserContext.getUserContext().openSchoolLoginPage();
        ActivityController<UserGuideActivity> controller =
                Robolectric.buildActivity(UserGuideActivity.class, awaitStarted()).setup();
        await(() -> true);
        // recreate destroys and rebuilds the activity with its saved state, as a configuration
        // change does. Restored fragments plus a newly added one would make the count two.
        controller.recreate();
        await(() -> true);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        // This controller was not made by open, so it is ended here by hand.
        controller.pause().stop().destroy();
    }

    static Fragment top(UserGuideActivity page) {
        java.util.List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        // Returns null for an empty list, otherwise the last fragment the manager lists, which the
        // test treats as the one on top.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
