/*
 * Walks the exam feature through both roles. A teacher picks the paper 第一章 线性表 for today's lesson,
 * confirms it on the preview, and chooses random order with a 15-minute limit. The test server
 * then holds one exam with those values, and a student opens that exam by its id. Each screen is
 * built from the intent its predecessor started, taken with the inherited started(), so the steps
 * must run in this order. Two smaller tests cover a failed exam info load and the rule screen
 * opened directly with a title.
 */
package com.baidu.eduai.colleges.home.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.eduai.colleges.home.exam.view.ChooseExamRuleActivity;
import com.baidu.eduai.colleges.home.exam.view.ExamInfoWebViewActivity;
import com.baidu.eduai.colleges.home.exam.view.StudentExamStartActivity;
import com.baidu.eduai.colleges.home.exam.view.TeacherExamPageListActivity;
import com.baidu.eduai.colleges.home.timetable.TimetableTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExamJobTest extends TimetableTestBase {

    @Test
    public void teacherStartsAnExamWithItsRuleAndTheStudentOpensIt() throws Exception {
        signIn(TEACHER);
        long lessonId = todaysLesson().lessonId;
        Activity host = Robolectric.setupActivity(Activity.class);
        // statSelf only asks the host to start the paper list. The list screen is then built from
        // that intent.
        TeacherExamPageListActivity.statSelf(host, 101, lessonId, 1);
        final Activity papers = Robolectric.buildActivity(TeacherExamPageListActivity.class, started(host)).setup().get();
        waitFor(() -> withText(papers, "第一章 线性表") != null);
        click(papers, "第一章 线性表");
        // the paper's preview page confirms it; then the rule is chosen
        ExamInfoWebViewActivity preview = Robolectric.buildActivity(ExamInfoWebViewActivity.class, started(papers)).setup().get();
        // Confirming the paper on the preview starts the rule screen.
        preview.onConfirmMyPaperClick();
        Activity rule = Robolectric.buildActivity(ChooseExamRuleActivity.class, started(preview)).setup().get();
        click(rule, "随机顺序");
        click(rule, "15分钟");
        click(rule, "确定");
        // Idling shows the confirmation dialog that 确定 opened. Its 开始测验 button is then found in
        // the dialog's decor view.
        shadowOf(Looper.getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始测验").performClick();
        final JsonObject colleges = server.store.data.getAsJsonObject("colleges");
        // The exam reaches the server asynchronously. The test waits until exactly one exam is
        // stored.
        waitFor(() -> colleges.has("exams") && colleges.getAsJsonArray("exams").size() == 1);
        JsonObject exam = colleges.getAsJsonArray("exams").get(0).getAsJsonObject();
        assertEquals("1", exam.get("qpaper_id").getAsString());
        assertEquals(lessonId, exam.get("lesson_id").getAsLong());
        // The 15-minute rule is stored in seconds: 15 × 60 = 900.
        assertEquals(900, exam.get("limit_time").getAsInt());

        signIn(STUDENT);
        // The same host starts the student's screen, using the id the server gave the new exam.
        StudentExamStartActivity.statSelf(host, exam.get("id").getAsString());
        final Activity start = Robolectric.buildActivity(StudentExamStartActivity.class, started(host)).setup().get();
        waitFor(() -> withText(start, "第一章 线性表") != null);
        // The start screen shows the paper's question count and the limit chosen by the teacher.
        assertNotNull(withText(start, "共5题，限时15分钟"));
        click(start, "开始测验");
        // Starting the exam opens the paper page, ExamInfoWebViewActivity.
        assertEquals(ExamInfoWebViewActivity.class.getName(), started(start).getComponent().getClassName());
    }

    @Test
    public void aStudentCannotStartAnExamWhoseInfoFailedToLoad() throws Exception {
        signIn(STUDENT);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The test expects id 99 to fail to load, as the 获取试卷信息失败 toast shows.
        StudentExamStartActivity.statSelf(host, "99");
        final Activity start = Robolectric.buildActivity(StudentExamStartActivity.class, started(host)).setup().get();
        waitFor(() -> "获取试卷信息失败".equals(lastToast()));
        click(start, "开始测验");
        // With no exam info loaded, the start button starts nothing, so started() returns null.
        assertNull(started(start));
    }

    @Test
    public void theRuleScreenStartedWithATitleAndIdsShowsTheTitle() throws Exception {
        signIn(TEACHER);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The lesson id is passed as a string, made by concatenating the long with "".
        ChooseExamRuleActivity.startSelf(host, "第一章 线性表", "1", "1", todaysLesson().lessonId + "");
        Activity rule = Robolectric.buildActivity(ChooseExamRuleActivity.class, started(host)).setup().get();
        assertNotNull(withText(rule, "第一章 线性表"));
    }
}
