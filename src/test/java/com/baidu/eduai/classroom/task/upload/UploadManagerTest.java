/*
 * Sends one picture through the shared upload manager twice: first with content the server
 * rejects, then with bytes it accepts. A listener records each outcome in order. The test checks
 * that the failure is reported, that nothing counts as uploaded afterwards, and that the same item
 * can be queued again and succeed.
 */
package com.baidu.eduai.classroom.task.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.eduai.classroom.task.TaskServerTest;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadManagerTest extends TaskServerTest {

    @Test
    public void aRejectedPictureReportsFailureAndCanBeSentAgain() throws Exception {
        final List<String> events = new ArrayList<>();
        UploadManager uploads = UploadManager.getInstance();
        // The listener is registered before queuing so neither event is missed. events.size() then
        // counts finished attempts.
        uploads.addUploadListener(new UploadManager.UploadListener() {
            @Override
            public void onUploadSuccess(String filePath, long id) {
                events.add("ok " + id);
            }

            @Override
            public void onUploadFail(String filePath) {
                events.add("fail");
            }
        });
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "not a picture".getBytes());
        TaskDetailListItemInfo item = new TaskDetailListItemInfo();
        // A type 4 item, with an mImagePaths map from path to id, is the picture item the manager
        // uploads.
        item.type = 4;
        item.mImagePaths = new LinkedHashMap<>();
        item.mImagePaths.put(photo.getPath(), 0L);
        uploads.addUploadFile(item);
        await(() -> !events.isEmpty());
        assertEquals("fail", events.get(0));
        assertFalse(uploads.isAllFileUploaded());
        // No id is recorded for the failed file, so the joined id string is empty.
        assertEquals("", uploads.getUploadSuccessIds());

        // The same file is overwritten with a small picture the server accepts, and the same item
        // is queued again.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        uploads.addUploadFile(item);
        await(() -> events.size() == 2);
        // With a single successful file, the id string holds just that one id, so it matches the
        // listener's ok event.
        assertEquals("ok " + uploads.getUploadSuccessIds(), events.get(1));
        assertTrue(uploads.isAllFileUploaded());
    }
}
