/*
 * Covers two ways a user without a school gets one: picking a school from a search on the fill
 * page, and binding by invite code on the bind page. Both tests sign in a fresh user from the base
 * class and drive the page opened by its intent action. Both end with the home action started and
 * the user info carrying the chosen school. Looper idles between clicks let the page react before
 * the next input.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.login.view.UserGuideActivity;
import com.baidu.eduai.university_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SchoolFillAndBindJobTest extends UniversityLoginTestBase {

    /**
     * Opens UserGuideActivity on the page chosen by the intent action.
     */
    private UserGuideActivity open(String action) {
        return Robolectric.buildActivity(UserGuideActivity.class, new Intent(action)).setup().get();
    }

    @Test
    public void chosenSchoolIsSavedAndHomeOpens() throws Exception {
        signInNewUser();
        UserGuideActivity activity = open(UserGuideActivity.ACTION_OPEN_FILL_SCHOOL_PAGE);
        activity.findViewById(R.id.school_fill_edit).performClick();
        // Idling runs the work posted by the click before the search text is typed.
        shadowOf(activity.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.school_choose_edit)).setText("大学");
        ListView schools = activity.findViewById(R.id.school_choose_list_view);
        // Search results arrive from the server, so the list is polled until it has entries.
        waitFor(() -> schools.getCount() > 0);
        // Position 1 is the school the final assertion expects.
        shadowOf(schools).performItemClick(1);
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.school_fill_sure_button).performClick();
        assertEquals("com.baidu.eduai.action.HOME", nextStarted().getAction());
        assertEquals("南方理工大学", UserContext.getUserContext().getUserInfo().school);
    }

    @Test
    public void inviteCodeBindsTheSchool() throws Exception {
        signInNewUser();
        UserGuideActivity activity = open(UserGuideActivity.ACTION_OPEN_BIND_PAGE);
        ((EditText) activity.findViewById(R.id.invite_code_edit_text)).setText("NOPE");
        activity.findViewById(R.id.bind_info_sure_button).performClick();
        // An unknown code shows the error hint instead of moving on, and the same page then takes
        // the valid code.
        View hint = activity.findViewById(R.id.bind_info_error_hint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.invite_code_edit_text)).setText("INVITE201");
        activity.findViewById(R.id.bind_info_sure_button).performClick();
        assertEquals("com.baidu.eduai.action.HOME", nextStarted().getAction());
        // The school bound by the invite code ends up as the user's orgID.
        assertEquals(201, UserContext.getUserContext().getUserInfo().orgID);
    }
}
