/*
 * Follows the statistics screens from the overview to a course and then a lesson, after seeding
 * the server. openCourseWithASigninStarted has the teacher start a sign-in for today's lesson
 * through UniversityDataRepository, waits for its success callback, then opens the course 数据结构
 * from the overview. Each StatisticsTabsActivity is built by open from the intent the previous
 * screen started, so each click must come before the matching open. The tests cover remedying a
 * missed sign-in, rebuilding the course screen from its intent, and the lesson id a student passes
 * when opening a test.
 */
package com.baidu.eduai.colleges.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.exam.view.ExamInfoWebViewActivity;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableTestBase;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.statistics.view.StatisticsOverViewActivity;
import com.baidu.eduai.colleges.statistics.view.StatisticsTabsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StatisticsJobTest extends TimetableTestBase {

    /**
     * started(from) consumes the intent that from was last asked to start, and the tabs screen is
     * built from it.
     */
    private Activity open(Activity from) {
        return Robolectric.buildActivity(StatisticsTabsActivity.class, started(from)).setup().get();
    }

    private Activity openCourseWithASigninStarted() throws Exception {
        signIn(TEACHER);
        // The flag is set only in onLoadedSuccess, which the waitFor below waits on. A failed
        // start leaves it false.
        final boolean[] started = new boolean[1];
        UniversityDataRepository.getInstance().teacherStartSignin(todaysLesson().lessonId + "", 600, 39.99, 116.31,
                new ILoadDataCallback<TeacherStartSigninInfo>() {
                    @Override
                    public void onLoadedSuccess(TeacherStartSigninInfo data) {
                        started[0] = true;
                    }

                    @Override
                    public void onLoadedFailed(TeacherStartSigninInfo data) {
                    }
                });
        waitFor(() -> started[0]);

        final Activity overview = Robolectric.setupActivity(StatisticsOverViewActivity.class);
        waitFor(() -> withText(overview, "数据结构") != null);
        click(overview, "数据结构");
        final Activity course = open(overview);
        // No student has signed yet, so the course's sign-in rate reads 0% once it loads.
        waitFor(() -> withText(course, "0%") != null);
        return course;
    }

    @Test
    public void teacherFindsWhoMissedTheSigninAndRemediesIt() throws Exception {
        final Activity course = openCourseWithASigninStarted();
        // The 测验 tab shows the test records. Switching back to 签到 shows the 0% rate again before
        // it is clicked.
        click(course, "测验");
        assertNotNull(withText(course, "测验记录"));
        click(course, "签到");
        waitFor(() -> withText(course, "0%") != null);
        // Clicking the rate opens the lesson screen, which lists 李华 as missing the sign-in with a
        // 补签 button.
        click(course, "0%");
        final Activity lesson = open(course);
        waitFor(() -> withText(lesson, "补签") != null);
        assertNotNull(withText(lesson, "李华"));
        click(lesson, "补签");
        shadowOf(Looper.getMainLooper()).idle();
        // The remedy runs only after the confirmation dialog's 确定 button is pressed.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> withText(lesson, "已补签") != null);
        JsonObject sign = server.store.data.getAsJsonObject("colleges").getAsJsonArray("signs").get(0).getAsJsonObject();
        // The server records the remedy in the first sign's signed map under user id 2, with value
        // 2.
        assertEquals(2, sign.getAsJsonObject("signed").get("2").getAsInt());
    }

    @Test
    public void theCourseScreenRecreatedAfterOpeningALessonStillShowsTheCourse() throws Exception {
        final Activity course = openCourseWithASigninStarted();
        click(course, "0%");
        final Activity lesson = open(course);
        waitFor(() -> withText(lesson, "补签") != null);

        // a rotation builds the screen again from its own intent
        final Activity again = Robolectric.buildActivity(StatisticsTabsActivity.class, course.getIntent()).setup().get();
        // The rebuilt screen must load the course again from its intent alone, which the
        // reappearing 0% rate shows.
        waitFor(() -> withText(again, "0%") != null);
    }

    @Test
    public void aStudentOpeningATestOfTheListDoesNotPassTheLessonAsTheTeacher() throws Exception {
        signIn(STUDENT);
        // The exam is written straight into the server store for today's lesson, so the student's
        // test tab lists it as 未测试.
        JsonObject exam = new JsonObject();
        exam.addProperty("id", 1);
        exam.addProperty("lesson_id", todaysLesson().lessonId);
        exam.addProperty("course_id", 1);
        exam.addProperty("qpaper_id", "1");
        exam.addProperty("style", "1");
        exam.addProperty("start_time", 0);
        JsonArray exams = new JsonArray();
        exams.add(exam);
        server.store.data.getAsJsonObject("colleges").add("exams", exams);

        final Activity overview = Robolectric.setupActivity(StatisticsOverViewActivity.class);
        waitFor(() -> withText(overview, "数据结构") != null);
        click(overview, "数据结构");
        final Activity course = open(overview);
        click(course, "测验");
        waitFor(() -> withText(course, "未测试") != null);
        click(course, "未测试");
        // The screen started for the test carries an ExamIntentInfo. Its lessonsId must be today's
        // lesson, and its teacherId must not equal that lesson id.
        ExamIntentInfo info = (ExamIntentInfo) started(course).getSerializableExtra(ExamInfoWebViewActivity.INTENT_KEY_EXAM_INFO);
        assertEquals(todaysLesson().lessonId + "", info.lessonsId);
        assertNotEquals(info.lessonsId, info.teacherId);
    }
}
