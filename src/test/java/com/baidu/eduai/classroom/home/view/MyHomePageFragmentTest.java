/*
 * Opens the my tab of the classroom home and taps its feedback entry, expecting FeedbackActivity
 * to be started.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.util.AppPrefsUtil;
import com.baidu.ufosdk.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyHomePageFragmentTest extends ClassRoomServerTest {

    /**
     * Clears the last successful login type kept in the app preferences, so a value left by this
     * test does not carry into the next one.
     */
    @After
    public void dropSavedLoginType() {
        AppPrefsUtil.clearLastLoginSuccessType();
    }

    @Test
    public void feedbackEntryOpensFeedbackScreen() throws Exception {
        signIn("pupil");
        LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ea_home_k12_tab_view_my).performClick();
        // Lets the tab switch finish on the main looper so the views of the my page exist before
        // the feedback entry is looked up.
        shadowOf(main.getMainLooper()).idle();

        main.findViewById(R.id.ea_cr_user_f).performClick();

        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
