/*
 * Walks a first sign-in with a Baidu account. A login broadcast starts LoginActivity, a submit
 * with empty fields starts nothing, and a submit with an account and password leads to the fill
 * school page. The view ids come from the app module's R, not the login module's.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.baidu.eduai.R;
import com.baidu.eduai.colleges.login.view.LoginActivity;
import com.baidu.eduai.colleges.login.view.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInJobTest extends UniversityLoginTestBase {

    @Test
    public void newBaiduAccountSignsInAndIsAskedForItsSchool() throws Exception {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LoginManager.ACTION_COLLEGES_LOGIN));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        activity.findViewById(R.id.sapi_submit).performClick();
        // Checked at once without waiting, so it shows only that the empty submit started nothing
        // right away.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.sapi_account)).setText("lin");
        ((EditText) activity.findViewById(R.id.sapi_password)).setText("secret");
        activity.findViewById(R.id.sapi_submit).performClick();
        assertEquals(UserGuideActivity.ACTION_OPEN_FILL_SCHOOL_PAGE, nextStarted().getAction());
    }
}
