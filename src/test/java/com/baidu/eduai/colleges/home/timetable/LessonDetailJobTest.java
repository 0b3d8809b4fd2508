/*
 * Opens today's lesson detail as a student and as a teacher. The student appraises the teacher,
 * opens the teacher's page and opens a document in the reader. The teacher edits the subject
 * intro, and the change must reach the store, show a success toast and come back as the editor's
 * result.
 */
package com.baidu.eduai.colleges.home.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.eduai.colleges.home.timetable.view.ModifySubjectIntroActivity;
import com.baidu.eduai.colleges.home.timetable.view.TimetableLessonDetailActivity;
import com.baidu.eduai.colleges.home.timetable.view.TimetableTeacherInfoActivity;
import com.baidu.eduai.educloud_colleges.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LessonDetailJobTest extends TimetableTestBase {

    /**
     * The lesson has loaded once its document title shows, so both tests start from a filled
     * detail screen.
     */
    private Activity openLesson() throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        TimetableLessonDetailActivity.startDetail(host, todaysLesson(), 2);
        final Activity detail = Robolectric.buildActivity(TimetableLessonDetailActivity.class, started(host)).setup().get();
        waitFor(() -> withText(detail, "数据结构 第一章 课件") != null);
        return detail;
    }

    @Test
    public void studentAppraisesTheTeacherAndOpensADocument() throws Exception {
        signIn(STUDENT);
        final Activity detail = openLesson();
        assertNotNull(withText(detail, "线性表、栈与队列、树和图的存储结构与算法。"));
        // The appraisal label shows its count, which starts at 0.
        waitFor(() -> withText(detail, "讲课生动0") != null);
        click(detail, "讲课生动0");
        JsonObject course = server.store.data.getAsJsonObject("colleges").getAsJsonArray("courses").get(0).getAsJsonObject();
        waitFor(() -> course.has("appraised") && course.getAsJsonArray("appraised").size() > 0);
        // Clicking that label must record label "1" on the first course.
        assertEquals("1", course.getAsJsonArray("appraised").get(0).getAsJsonObject().get("label").getAsString());

        click(detail, "赵老师");
        assertEquals(TimetableTeacherInfoActivity.class.getName(), started(detail).getComponent().getClassName());

        // the reader opens over the activity on top of the running task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = detail.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        click(detail, "数据结构 第一章 课件");
        // The reader starts asynchronously, so the test waits for it before checking the started
        // class.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Only the package prefix is checked, so any reader activity counts.
        assertTrue(started(detail).getComponent().getClassName().startsWith("com.baidu.eduai.reader"));
    }

    @Test
    public void teacherEditsTheSubjectIntro() throws Exception {
        signIn(TEACHER);
        Activity detail = openLesson();
        click(detail, "线性表、栈与队列、树和图的存储结构与算法。");
        Intent edit = started(detail);
        final Activity editor = Robolectric.buildActivity(ModifySubjectIntroActivity.class, edit).setup().get();
        // The first click puts the editor into edit mode, and the second click saves.
        editor.findViewById(R.id.ea_timetable_intro_edit).performClick();
        ((EditText) editor.findViewById(R.id.ea_timetable_intro_text)).setText("只讲树和图。");
        editor.findViewById(R.id.ea_timetable_intro_edit).performClick();
        JsonObject course = server.store.data.getAsJsonObject("colleges").getAsJsonArray("courses").get(0).getAsJsonObject();
        // The store's intro must change before the success toast is checked.
        waitFor(() -> "只讲树和图。".equals(course.get("intro").getAsString()));
        waitFor(() -> "修改成功".equals(lastToast()));
        editor.onBackPressed();
        // Going back returns the new intro in the result under BUNDLE_KEY_SUBJECT_INTRO.
        assertEquals("只讲树和图。", shadowOf(editor).getResultIntent().getStringExtra(ModifySubjectIntroActivity.BUNDLE_KEY_SUBJECT_INTRO));
    }
}
