/*
 * Boots the home shell in classroom mode for a test-server account and walks its three classroom
 * tabs. It checks which fragment is visible after each tab click, what the task and class lists
 * contain, the join tip for an account without a class, loading more classes, opening a class, and
 * the logout on the profile page. Every test calls startHome first, because it sets the shared
 * home field that shown, clickTab and list all read. list in turn depends on shown returning a
 * fragment.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The classroom tabs in the home shell: pending tasks (301), classes (302) and "my" (303).
 */
public class ClassRoomHomeTabsTest extends ClassRoomServerTest {
    /**
     * Set by startHome. The helpers below dereference it, so each test must call startHome before
     * using them.
     */
    private MainActivity home;

    private MainActivity startHome(String account) throws Exception {
        signIn(account);
        // Marks the signed-in user as a classroom user before the home activity is built, so the
        // home starts with the classroom tabs.
        LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return home;
    }

    private Fragment shown() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The fragment manager also holds fragments from other packages, and hidden tab
            // fragments stay attached, so only a visible one from the classroom package counts. If
            // none is visible this returns null, and callers that use the result then fail with a
            // NullPointerException.
            if (f.getClass().getName().startsWith("com.baidu.eduai.classroom") && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private void clickTab(int id) {
        home.findViewById(id).performClick();
    }

    private ListView list(int containerId) {
        // Both list screens keep their ListView under swipe_target inside a container. The
        // container id chooses which list of the visible fragment is returned.
        return (ListView) shown().getView().findViewById(containerId).findViewById(R.id.swipe_target);
    }

    @Test
    public void tabsSwitchBetweenTasksClassesAndMy() throws Exception {
        startHome("pupil");
        // A student with a class lands on the task page first.
        assertTrue(shown() instanceof TaskHomePageFragment);
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_doc);
        assertTrue(shown() instanceof ClassRoomHomePageFragment);
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_my);
        assertTrue(shown() instanceof MyHomePageFragment);
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_home);
        assertTrue(shown() instanceof TaskHomePageFragment);
    }

    @Test
    public void pendingTasksListTheStudentsUnsubmittedTasks() throws Exception {
        startHome("pupil");
        final ListView tasks = list(R.id.ea_cr_home_content_container);
        // Two is the number of unsubmitted tasks the test server holds for this account. The count
        // is polled because the list loads asynchronously.
        await(() -> tasks.getAdapter().getCount() == 2);
        assertEquals("一元一次方程 课后练习",
                ((TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.ea_cr_task_title)).getText());
    }

    @Test
    public void withoutAClassBothListsShowTheJoinTip() throws Exception {
        startHome("newbie");
        // Unlike a student with a class, an account with no class lands on the class page.
        assertTrue(shown() instanceof ClassRoomHomePageFragment);
        final View tip = shown().getView().findViewById(R.id.ea_cr_join_classroom_tips_view);
        await(() -> tip.getVisibility() == View.VISIBLE);
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_home);
        final View taskTip = shown().getView().findViewById(R.id.ea_cr_join_classroom_tips_view);
        await(() -> taskTip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void classesListLoadsMoreAndOpensTheClassDetail() throws Exception {
        startHome("pupil");
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_doc);
        final ListView classes = list(R.id.ea_cr_classroom_home_content_container);
        await(() -> classes.getAdapter().getCount() == 1);

        ((ClassRoomHomePageFragment) shown()).onLoadMore();
        await(() -> toast() != null);
        assertEquals("没有更多数据", toast());

        classes.getAdapter().getView(0, null, classes).performClick();
        // The row click starts the detail activity, so the started intent is inspected for its
        // target class and the class id extra.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassRoomDetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra(ClassRoomDetailPageActivity.KEY_CR_ID));
    }

    @Test
    public void myTabShowsTheProfileAndLogsOut() throws Exception {
        startHome("pupil");
        clickTab(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_my);
        View my = shown().getView();
        assertEquals("张伟", ((TextView) my.findViewById(R.id.ea_cr_my_home_name)).getText());
        assertEquals("第一中学-七年级-七年级1班", ((TextView) my.findViewById(R.id.ea_cr_my_home_grade)).getText());

        my.findViewById(R.id.ea_cr_logout).performClick();
        // The logout dialog is shown through a fragment transaction, which only commits once the
        // main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        LogoutDialogFragment dialog = null;
        // The dialog is found by type among the activity's fragments. If it never appeared, dialog
        // stays null and the click below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogoutDialogFragment) {
                dialog = (LogoutDialogFragment) f;
            }
        }
        dialog.getView().findViewById(R.id.ea_cr_logout_submit).performClick();

        // Confirming logout starts the identity picker, finishes the home and clears the stored
        // session, as the three assertions check.
        assertEquals(IdentityGuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(null, ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo());
    }
}
