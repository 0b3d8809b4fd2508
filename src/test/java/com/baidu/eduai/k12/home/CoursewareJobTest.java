/*
 * Drives the courseware tab of the K12 home against the server store. courseware() opens home,
 * switches to the tab and waits for the default book's first lesson. One test then opens a lesson.
 * The other changes the textbook in the setting screen, passes its result back to the home page,
 * checks that the reset guide appears once, and resets to the default book.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.util.PreferencesImpl;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.home.k12.view.K12GuidingReSetLessonFragment;
import com.baidu.eduai.k12.home.k12.view.K12LessonSettingActivity;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;
import com.baidu.eduai.k12.util.AppPrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: the courseware tab's units and lessons; the textbook setting, which the tab follows; reset; the guide shows once. */
public class CoursewareJobTest extends K12HomeTestBase {

    /**
     * Waits for the first lesson title of the default book, so callers start with the list already
     * loaded.
     */
    private MainActivity courseware() throws InterruptedException {
        MainActivity page = home();
        page.findViewById(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_doc).performClick();
        await(() -> find(page.getWindow().getDecorView(), "3.1 从算式到方程") != null);
        return page;
    }

    @Test
    public void listsTheTextbookAndOpensALesson() throws Exception {
        MainActivity page = courseware();
        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "第三章 一元一次方程"));
        assertNotNull(find(root, "七年级"));
        click(root, "3.2 解一元一次方程");
        // Clicking lesson 3.2 passes the unit id u0 and the lesson id l1 as extras to the detail
        // screen.
        Intent detail = awaitStarted();
        assertEquals(K12DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("u0", detail.getStringExtra("unitId"));
        assertEquals("l1", detail.getStringExtra("lessonId"));
    }

    @Test
    public void textbookSettingIsFollowedAndReset() throws Exception {
        // Clears the guide-shown flag so this run sees the reset guide appear and the flag get set
        // again.
        PreferencesImpl.getInstance().putBoolean(AppPrefsUtil.HAS_SHOW_GUIDING_RESET_LESSON, false);
        MainActivity page = courseware();
        View root = page.getWindow().getDecorView();
        page.findViewById(R.id.ea_lesson_setting_iv).performClick();
        Intent request = awaitStarted();
        // Builds the setting activity from the intent the home page started, keeping request so
        // the result can be delivered below.
        K12LessonSettingActivity setting = page(K12LessonSettingActivity.class, request);
        View settingRoot = setting.getWindow().getDecorView();
        await(() -> setting.findViewById(R.id.ea_tab_item_container).isShown());
        setting.findViewById(R.id.ea_lesson_setting_tab3).performClick();
        click(settingRoot, "北师大版");
        // the textbook lists reload (and are kept) before a grade is picked
        await(() -> "2".equals(PreferencesImpl.getInstance().getObject("key_lesson_setting_selected_info",
                K12SettingLessonInfo.class).sel.versionId));
        click(settingRoot, "八年级");
        awaitClosed(setting);
        // Robolectric does not pass a finished activity's result back to its caller by itself. The
        // result is therefore handed to the home page with RESULT_OK so it reloads with the new
        // book.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);

        await(() -> find(root, "1.1 探索勾股定理") != null);
        // The header now joins the subject and the new publisher with a dot, in place of the
        // default 初中数学.人教版.
        assertNotNull(find(root, "初中数学.北师大版"));
        assertTrue(AppPrefsUtil.hasShowGuidingResetLesson());
        boolean guide = false;
        // The guide is found by scanning all fragments for its class, since no tag is used to look
        // it up.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            guide |= f instanceof K12GuidingReSetLessonFragment;
        }
        assertTrue(guide);

        page.findViewById(R.id.ea_lesson_reset_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the reset brings back the default book's lessons and header, and the reset
        // button is no longer shown.
        confirm.findViewById(R.id.positiveButton).performClick();
        await(() -> find(root, "3.1 从算式到方程") != null);
        assertNotNull(find(root, "初中数学.人教版"));
        assertFalse(page.findViewById(R.id.ea_lesson_reset_iv).isShown());
    }
}
