/*
 * Shared base for the task tests. Before each test it installs the host media, empties the upload
 * manager, removes the task draft keys from the global store and signs in the pupil account.
 * intent builds a bare intent for a page, and submission reads the test server's data directly to
 * find the pupil's entry.
 */
package com.baidu.eduai.classroom.task;

import android.content.Intent;

import com.baidu.eduai.HostMedia;
import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * A signed-in classroom student (pupil, member of class 301 with task 3011) against a fresh backend
 * replacement, with no task draft or upload left from an earlier test, and the device's media.
 */
@Config(shadows = HostMedia.Microphone.class)
public abstract class TaskServerTest extends ClassRoomServerTest {

    @Before
    public void signInPupil() throws Exception {
        HostMedia.install();
        UploadManager.getInstance().clearInfo();
        // These keys hold the draft the edit page keeps between visits. Leaving them would let one
        // test's draft show up in the next test.
        for (String k : new String[]{"task_edit_title", "task_edit_list", "task_edit_used_time", "task_in_edit_flag"}) {
            GlobalInfoStore.getInstance().remove(k);
        }
        signIn("pupil");
    }

    protected static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    /** The pupil's submission entry of task 3011 on the server, or null. */
    protected com.google.gson.JsonObject submission() {
        // Reads the submissions of the first task of the first class in the server data, which the
        // tests treat as task 3011 of class 301.
        for (com.google.gson.JsonElement e : server.store.data.getAsJsonObject("classroom").getAsJsonArray("classes")
                .get(0).getAsJsonObject().getAsJsonArray("tasks").get(0).getAsJsonObject().getAsJsonArray("submissions")) {
            // Entries are matched on stu_id 3, and other students' submissions are skipped. If
            // none matches, the method returns null.
            if ("3".equals(Store.str(e.getAsJsonObject(), "stu_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
