/*
 * Exercises the K12 home tab against user 1 in the server store. The feed test waits for the feed,
 * then clicks a document and a video and checks the activity each one starts. The lesson test
 * opens the set-lesson dialog from a lesson card and confirms it. It then checks that the server
 * saved the target lesson and follows the sync tip naming that lesson to its detail screen.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.home.k12.view.K12LessonSetFragment;

import org.junit.Test;

/** Job 1: the home tab's greeting, lessons and feed; a document opens in the reader, a video in its web page; set this lesson; the sync tip. */
public class HomeJobTest extends K12HomeTestBase {

    @Test
    public void feedOpensDocumentsAndVideos() throws Exception {
        MainActivity page = home();
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "一元一次方程 课件") != null);
        // Only the end of the greeting is fixed here, so its start is not checked.
        assertTrue(((TextView) page.findViewById(R.id.ea_k12_list_header_welcome)).getText().toString()
                .endsWith("为您准备了七年级数学备课资料"));
        assertTrue(find(root, "3.2 解一元一次方程") != null);

        click(root, "一元一次方程 课件");
        // A document item starts the PPT reader activity, whose class is compared by its name as a
        // string.
        assertEquals("com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity", awaitStarted().getComponent().getClassName());
        click(root, "从算式到方程 微课");
        Intent video = awaitStarted();
        assertEquals(TraceVideoWebActivity.class.getName(), video.getComponent().getClassName());
        // The video's eid kv1 is checked in the intent's URI form, so the exact extra key does not
        // matter.
        assertTrue(video.toUri(0).contains("eid=kv1"));
    }

    @Test
    public void setsTheLessonAndFollowsTheSyncTip() throws Exception {
        MainActivity page = home();
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "3.2 解一元一次方程") != null);
        // The title's parent is its card, and the setting button is looked up inside that card so
        // the click belongs to lesson 3.2 and not to another card.
        View card = (View) find(root, "3.2 解一元一次方程").getParent();
        card.findViewById(R.id.ea_k12_home_lesson_setting).performClick();
        await(() -> true);
        DialogFragment dialog = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Keeps the last K12LessonSetFragment found among the fragments; if none was added,
            // dialog stays null.
            dialog = f instanceof K12LessonSetFragment ? (DialogFragment) f : dialog;
        }
        dialog.getDialog().findViewById(R.id.ea_lesson_setting_tv).performClick();
        await(() -> server.store.user("1").has("targetLesson"));
        // The confirm writes targetLesson on user 1's record, and its lesson field holds l1, the
        // id lesson 3.2 opens with.
        assertEquals("l1", server.store.user("1").getAsJsonObject("targetLesson").get("lesson").getAsString());

        // The sync tip text embeds the saved lesson's title, and clicking it opens the detail
        // screen for that lesson.
        click(root, "您在电脑上正在备课：3.2 解一元一次方程，点击同步");
        Intent detail = awaitStarted();
        assertEquals(K12DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("l1", detail.getStringExtra("lessonId"));
    }
}
