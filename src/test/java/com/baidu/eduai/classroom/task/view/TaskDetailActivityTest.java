/*
 * Opens the task detail page for task 3011 of class 301 and checks the rows its attachment list
 * builds from the server data. It then taps the play icon on the audio row and follows the item's
 * playing status and progress to the end. A second test adds a returned submission for the pupil
 * to the server data before opening, after which the action button offers redoing the task. item
 * finds the first row of a given type and tolerates a list that has no adapter yet.
 */
package com.baidu.eduai.classroom.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.classroom.task.TaskServerTest;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.educloud_classroom.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

public class TaskDetailActivityTest extends TaskServerTest {

    @Test
    public void showsTheTaskWithItsAttachmentsAndPlaysItsAudio() throws Exception {
        TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class,
                intent(TaskDetailActivity.class).putExtra("task_id", "3011").putExtra("classroom_id", "301")).setup().get();
        ListView list = page.findViewById(R.id.ea_classroom_attachment_list);
        // The list loads asynchronously. Rows are read only once the type 3 audio row exists and
        // its uploadStatus is 1.
        await(() -> item(list, 3) != null && item(list, 3).uploadStatus == 1);
        List<String> rows = new ArrayList<>();
        // Each row's describle text is collected in order, so a row can later be located by its
        // text and its position reused.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TaskDetailListItemInfo) list.getAdapter().getItem(i)).describle);
        }
        assertEquals("一元一次方程 课后练习", rows.get(0));
        assertTrue(rows.contains("截止时间：2030-01-01 00:00"));
        assertTrue(rows.contains("完成课本第83页练习1-3。"));
        assertTrue(rows.contains("一元一次方程 教案"));
        // The type 4 row carries exactly one picture path.
        assertEquals(1, item(list, 4).mImagePaths.size());
        assertEquals("做作业", ((TextView) page.findViewById(R.id.ea_classroom_doing_task_button)).getText().toString());

        final TaskDetailListItemInfo audio = item(list, 3);
        assertEquals("朗读示范.wav", audio.describle);
        Thread.sleep(250); // a tap within 200 ms of an earlier one is dropped
        long t = SystemClock.uptimeMillis();
        // A fresh row view is bound at the position found by text, and a single ACTION_DOWN is
        // sent to its audio icon to start playback.
        list.getAdapter().getView(rows.indexOf("朗读示范.wav"), null, list).findViewById(R.id.ea_home_list_item_type_audio_icon)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // After status 3 appears, the main looper is advanced by 600 ms so playback runs to its
        // end. At that point the status is 6 and the progress is 100.
        await(() -> audio.playingStatus == 3);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(6, audio.playingStatus);
        assertEquals(100, audio.playProgress);
    }

    @Test
    public void opensARejectedTaskToRedo() throws Exception {
        // The submission carries the pupil's stu_id and itemstatus 1, which the page shows as a
        // task to redo.
        JsonObject sub = new JsonObject();
        sub.addProperty("stu_id", "3");
        sub.addProperty("content", "x=3");
        sub.add("attach", new JsonArray());
        sub.addProperty("submited_at", Store.now());
        sub.addProperty("itemstatus", "1");
        // It is appended straight to the first task's submissions in the server data, the same
        // list TaskServerTest.submission reads.
        server.store.data.getAsJsonObject("classroom").getAsJsonArray("classes").get(0).getAsJsonObject()
                .getAsJsonArray("tasks").get(0).getAsJsonObject().getAsJsonArray("submissions").add(sub);

        TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class,
                intent(TaskDetailActivity.class).putExtra("task_id", "3011").putExtra("classroom_id", "301")).setup().get();
        TextView button = page.findViewById(R.id.ea_classroom_doing_task_button);
        // The button text is polled because the page sets it only after the task has loaded.
        await(() -> "重做".equals(button.getText().toString()));
        ListView list = page.findViewById(R.id.ea_classroom_attachment_list);
        assertEquals("一元一次方程 课后练习", ((TaskDetailListItemInfo) list.getAdapter().getItem(0)).describle);
    }

    private static TaskDetailListItemInfo item(ListView list, int type) {
        // The adapter is checked for null on every pass because await calls this before the list
        // has loaded. Returns null when no row has the type.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TaskDetailListItemInfo item = (TaskDetailListItemInfo) list.getAdapter().getItem(i);
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }
}
