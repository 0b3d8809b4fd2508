/*
 * Exercises the task edit page, opened through open with a task_status extra. The tests cover
 * answering with text, a picture and a recording that upload before submitting, keeping a draft
 * after going back, and the twenty-attachment limit. Submitting takes two pages. The page started
 * with status 0 opens a second copy with status 1 that carries the answer. That copy's submit
 * button sends the task, which the test then finds in the server data through submission.
 */
package com.baidu.eduai.classroom.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.classroom.album.AlbumActivity;
import com.baidu.eduai.audio.record.stream.wav.WavFileWriter;
import com.baidu.eduai.classroom.task.TaskServerTest;
import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.educloud_classroom.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TaskDetailEditActivityTest extends TaskServerTest {

    private TaskDetailEditActivity open(int status) {
        return Robolectric.buildActivity(TaskDetailEditActivity.class, intent(TaskDetailEditActivity.class)
                .putExtra("task_id", "3011").putExtra("classroom_id", "301").putExtra("task_status", status)).setup().get();
    }

    @Test
    public void textPicturesAndVoiceUploadAndTheTaskIsSubmitted() throws Exception {
        TaskDetailEditActivity page = open(0);
        ((EditText) page.findViewById(R.id.task_input_edit)).setText("x=2");
        // A small picture file is written so the upload has bytes the server accepts.
        File jpg = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, (byte) 0xff, (byte) 0xd9});
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(jpg.getPath());
        // Delivers an album result as if the user picked this one photo. These request and result
        // codes are the ones the page takes as an album pick.
        shadowOf(page).callOnActivityResult(18, 257, new Intent().putStringArrayListExtra("album_photos_extra", photos));
        RecordAudioInfo voice = new RecordAudioInfo();
        voice.path = File.createTempFile("voice", ".wav").getPath();
        voice.audioName = "voice.wav";
        // The recording is written with the audio module's own WAV writer, so the voice upload
        // sends a real audio file.
        WavFileWriter wav = new WavFileWriter();
        wav.openFile(voice.path, 8000, 1, 16);
        wav.writeData(new byte[1600], 0, 1600);
        wav.closeFile();
        // The recorder result hands the page a RecordAudioInfo, which the page adds as the voice
        // attachment and queues for upload.
        shadowOf(page).callOnActivityResult(19, 16, new Intent().putExtra("audio_info", voice));
        // Two comma-separated ids mean both the picture and the recording have uploaded. The typed
        // text is not part of these uploads.
        await(() -> UploadManager.getInstance().getUploadSuccessIds().split(",").length == 2);

        // The first page does not submit. It starts a copy of itself, and the intent it started is
        // read back to check task_status 1.
        page.findViewById(R.id.ea_classroom_doing_task_button).performClick();
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("task_status", 0));
        // Building that copy from the same intent shows that the typed answer travels to it.
        TaskDetailEditActivity confirm = Robolectric.buildActivity(TaskDetailEditActivity.class, preview).setup().get();
        assertEquals("x=2", ((EditText) confirm.findViewById(R.id.task_input_edit)).getText().toString());
        confirm.findViewById(R.id.ea_classroom_submit_task_button).performClick();
        // Submitting is asynchronous, so the server data is polled for the pupil's entry.
        await(() -> submission() != null);
        JsonObject sub = submission();
        assertEquals("x=2", sub.get("content").getAsString());
        // The two attachments are the picture and the recording. The text arrives in content
        // instead.
        assertEquals(2, sub.getAsJsonArray("attach").size());
    }

    @Test
    public void leavingKeepsTheDraftForTheNextVisit() {
        TaskDetailEditActivity page = open(0);
        ((EditText) page.findViewById(R.id.task_input_edit)).setText("draft");
        // Going back stores the draft, and the next page opened with status 0 reads it back into
        // the input.
        page.onBackPressed();
        assertEquals("draft", ((EditText) open(0).findViewById(R.id.task_input_edit)).getText().toString());
    }

    @Test
    public void attachmentsStopAtTwentyAndTheAlbumOffersWhatIsLeft() {
        ArrayList<TaskDetailListItemInfo> list = new ArrayList<>();
        TaskDetailListItemInfo pictures = new TaskDetailListItemInfo();
        pictures.type = 4;
        pictures.mImagePaths = new LinkedHashMap<>();
        pictures.uploadImageStatus = new LinkedHashMap<>();
        // Nineteen pictures, each with an id and upload status 1, leave room for exactly one more
        // under the limit of twenty.
        for (int i = 0; i < 19; i++) {
            pictures.mImagePaths.put("/sdcard/p" + i + ".jpg", 100L + i);
            pictures.uploadImageStatus.put("/sdcard/p" + i + ".jpg", 1);
        }
        list.add(pictures);
        // The attachments arrive through task_attach instead of being added on the page, so the
        // page starts out with the nineteen pictures.
        TaskDetailEditActivity page = Robolectric.buildActivity(TaskDetailEditActivity.class, intent(TaskDetailEditActivity.class)
                .putExtra("task_id", "3011").putExtra("task_attach", list)).setup().get();
        page.findViewById(R.id.choose_picture).performClick();
        // The album is started with a maximum of 20 − 19 = 1 photo.
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra(AlbumActivity.INTENT_KEY_MAX_SELECT_COUNT, 0));

        // A twentieth path is added to the map that was passed in, after which the voice button no
        // longer starts the recorder.
        pictures.mImagePaths.put("/sdcard/p19.jpg", 119L);
        page.findViewById(R.id.voice_record).performClick();
        // At the limit nothing is started, and a toast states the maximum of twenty attachments.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("附件最多20个", toast());
    }
}
