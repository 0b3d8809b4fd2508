/*
 * Exercises the personal info edit page. It opens the page by intent action, picks a major and a
 * grade from the popup lists, saves, and expects the home action to start. Opening the page a
 * second time must show the saved major and grade.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.eduai.colleges.login.view.UserGuideActivity;
import com.baidu.eduai.university_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileEditJobTest extends UniversityLoginTestBase {

    private UserGuideActivity openEditPage() {
        return Robolectric.buildActivity(UserGuideActivity.class,
                new Intent(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE)).setup().get();
    }

    /**
     * Each pick opens a PopupWindow and the shadow application returns the latest one, so this
     * must be called after the click that opens it.
     */
    private ListView popList() {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        return pop.getContentView().findViewById(R.id.lv_pop);
    }

    @Test
    public void majorAndGradeAreSavedAndShownAgain() throws Exception {
        signIn("2");
        UserGuideActivity activity = openEditPage();
        activity.findViewById(R.id.university_user_unfill_info_subject).performClick();
        ListView majors = popList();
        // The major list fills asynchronously, so the test waits until both entries are there.
        waitFor(() -> majors.getCount() == 2);
        shadowOf(majors).performItemClick(0);
        shadowOf(majors).performItemClick(0);
        // Position 1 is checked to be 软件工程 before it is clicked, so the saved major is known.
        assertEquals("软件工程", majors.getItemAtPosition(1));
        shadowOf(majors).performItemClick(1);
        activity.findViewById(R.id.university_user_unfill_info_grade).performClick();
        // Grade position 2 is the one the reopened page later shows as 大三.
        shadowOf(popList()).performItemClick(2);
        activity.findViewById(R.id.title_right_tv).performClick();
        assertEquals("com.baidu.eduai.action.HOME", nextStarted().getAction());

        activity = openEditPage();
        assertEquals("软件工程", ((TextView) activity.findViewById(R.id.university_unfill_info_subject_tv)).getText().toString());
        assertEquals("大三", ((TextView) activity.findViewById(R.id.university_unfill_info_grade_tv)).getText().toString());
    }
}
