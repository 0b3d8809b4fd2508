/*
 * Exercises retracting a submitted task and submitting it again against the stub server. A
 * submission is seeded straight into the store, then the detail screen for task 3011 of classroom
 * 301 is opened. Clicking its retract button must remove the submission and start the editor with
 * the old text. The edited text then goes through the edit page and its confirm page, and the new
 * entry must keep the original attachment.
 */
package com.baidu.eduai.classroom.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.eduai.classroom.task.TaskServerTest;
import com.baidu.eduai.educloud_classroom.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class TaskRetractTest extends TaskServerTest {

    @Test
    public void aSubmittedTaskIsRetractedIntoTheEditorAndSubmittedAgain() throws Exception {
        // The seeded entry is student "3"'s answer "x=3" with attachment "9001", stamped with
        // Store.now() under the store's own "submited_at" key.
        JsonObject sub = new JsonObject();
        sub.addProperty("stu_id", "3");
        sub.addProperty("content", "x=3");
        JsonArray attach = new JsonArray();
        attach.add("9001");
        sub.add("attach", attach);
        sub.addProperty("submited_at", Store.now());
        // Appending to classroom.classes[0].tasks[0].submissions makes the task already submitted
        // before any screen opens, so no UI step is needed to get there.
        server.store.data.getAsJsonObject("classroom").getAsJsonArray("classes").get(0).getAsJsonObject()
                .getAsJsonArray("tasks").get(0).getAsJsonObject().getAsJsonArray("submissions").add(sub);

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                intent(TaskDetailActivity.class).putExtra("task_id", "3011").putExtra("classroom_id", "301")).setup().get();
        Button retract = detail.findViewById(R.id.ea_classroom_doing_task_button);
        // The label arrives only after the detail loads, so waiting for "收回订正" makes sure the
        // click happens in the submitted state.
        await(() -> "收回订正".equals(retract.getText().toString()));
        retract.performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The store must already be without the submission once the editor has been started.
        assertNull(submission());
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals("x=3", edit.getStringExtra("task_content"));

        TaskDetailEditActivity page = Robolectric.buildActivity(TaskDetailEditActivity.class, edit).setup().get();
        ((EditText) page.findViewById(R.id.task_input_edit)).setText("x=4");
        // The first edit page's button starts a second TaskDetailEditActivity, which is built from
        // that intent because it holds the submit button.
        page.findViewById(R.id.ea_classroom_doing_task_button).performClick();
        TaskDetailEditActivity confirm = Robolectric.buildActivity(TaskDetailEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.ea_classroom_submit_task_button).performClick();
        await(() -> submission() != null);
        assertEquals("x=4", submission().get("content").getAsString());
        // Only the text was changed, yet the attachment id must survive the round trip. Gson
        // prints the array compactly as ["9001"].
        assertEquals("[\"9001\"]", submission().getAsJsonArray("attach").toString());
        // The new entry must not carry an itemstatus property at all.
        assertNull(submission().get("itemstatus"));
    }
}
