/*
 * Drives the class detail screen for a signed-in student. The screen is opened with the class id
 * and name in its intent, and the test waits until the task list has received both tasks from the
 * test server. It then taps the second tab and checks two things: the embedded web page requests
 * the analysis for that class id, and the pager follows to page 1.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.educloud_classroom.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClassRoomDetailPageActivityTest extends ClassRoomServerTest {

    @Test
    public void showsTheClassTasksAndItsStudyStatusPage() throws Exception {
        signIn("pupil");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomDetailPageActivity.class)
                .putExtra(ClassRoomDetailPageActivity.KEY_CR_ID, "301")
                .putExtra(ClassRoomDetailPageActivity.KEY_CR_NAME, "七年级1班");
        ClassRoomDetailPageActivity page = Robolectric.buildActivity(ClassRoomDetailPageActivity.class, intent).setup().get();

        final ListView tasks = page.findViewById(R.id.ea_cr_task_content_container).findViewById(R.id.swipe_target);
        // The list fills asynchronously, so the count is polled. Two is the number of tasks class
        // 301 has on the test server.
        await(() -> tasks.getAdapter().getCount() == 2);

        ((ViewGroup) page.findViewById(R.id.ea_cr_detail_tab_container)).getChildAt(1).performClick();
        WebView web = page.findViewById(R.id.webView);
        // Only the end of the URL is checked, so the host part can change without breaking this
        // assertion.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("analysis?classId=301"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.ea_cr_detail_viewpager)).getCurrentItem());
    }
}
