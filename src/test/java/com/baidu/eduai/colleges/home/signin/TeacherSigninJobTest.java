/*
 * A teacher at 39.99,116.31 starts a 15-minute sign-in for today's lesson, and the store's new
 * sign must record the lesson, the position as x and y, and the duration.
 */
package com.baidu.eduai.colleges.home.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.eduai.colleges.home.signin.view.TeacherSigninActivity;
import com.baidu.eduai.colleges.home.timetable.TimetableTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeacherSigninJobTest extends TimetableTestBase {

    @Test
    public void teacherStartsASigninWhereHeIs() throws Exception {
        signIn(TEACHER);
        // The position is set before the screen is built, and it must reach the server unchanged.
        System.setProperty("eduai.location", "39.99,116.31");
        long lessonId = todaysLesson().lessonId;
        Activity host = Robolectric.setupActivity(Activity.class);
        TeacherSigninActivity.startSelf(host, "1", lessonId + "", "1", "实验楼301", 0);
        final Activity signin = Robolectric.buildActivity(TeacherSigninActivity.class, started(host)).setup().get();
        click(signin, "15分钟");
        click(signin, "开始签到");
        final JsonObject colleges = server.store.data.getAsJsonObject("colleges");
        waitFor(() -> colleges.has("signs") && colleges.getAsJsonArray("signs").size() == 1);
        JsonObject sign = colleges.getAsJsonArray("signs").get(0).getAsJsonObject();
        assertEquals(lessonId, sign.get("lesson_id").getAsLong());
        // A tolerance of 1e-9 allows only floating-point noise.
        assertEquals(39.99, sign.get("x").getAsDouble(), 1e-9);
        assertEquals(116.31, sign.get("y").getAsDouble(), 1e-9);
        // The gap between end_time and call_time must be 15 × 60 = 900, so both times are in
        // seconds.
        assertEquals(15 * 60, sign.get("end_time").getAsLong() - sign.get("call_time").getAsLong());
    }
}
