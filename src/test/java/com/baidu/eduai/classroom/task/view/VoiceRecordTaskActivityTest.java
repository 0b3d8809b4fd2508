/*
 * Drives the voice recording screen with the HostMedia.Microphone shadow standing in for the
 * device microphone. After audio and storage permissions are granted, it records for two seconds
 * of looper time, pauses, plays back for one second and finishes. Along the way it checks the hint
 * text, the timers, and that the finish control is hidden until there is something to finish. The
 * final result must carry a RecordAudioInfo under "audio_info" that points at a written file.
 */
package com.baidu.eduai.classroom.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.HostMedia;
import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.educloud_classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMedia.Microphone.class)
public class VoiceRecordTaskActivityTest {

    /**
     * A real 250 ms pause before each click spaces consecutive taps in wall-clock time instead of
     * firing them back to back.
     */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(250);
        v.performClick();
    }

    @Test
    public void recordsPausesPlaysBackAndReturnsTheRecording() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VoiceRecordTaskActivity page = Robolectric.setupActivity(VoiceRecordTaskActivity.class);
        View finish = page.findViewById(R.id.ea_classroom_voice_record_finish);
        // Nothing has been recorded yet, so finishing is not offered.
        assertEquals(View.INVISIBLE, finish.getVisibility());
        TextView hint = page.findViewById(R.id.ea_classroom_voice_record_status_hint);

        tap(page.findViewById(R.id.ea_classroom_voice_record_start));
        assertEquals("点击暂停录音", hint.getText().toString());
        // The real sleep gives background work time to run. Idling the main looper for two seconds
        // then advances the simulated clock, and the timer shows that as 00:02.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", ((TextView) page.findViewById(R.id.ea_classroom_voice_record_time)).getText().toString());
        tap(page.findViewById(R.id.ea_classroom_voice_record_start));
        assertEquals("点击继续录音", hint.getText().toString());
        // Pausing makes finish visible, so a recording exists from this point on.
        assertEquals(View.VISIBLE, finish.getVisibility());

        tap(page.findViewById(R.id.ea_classroom_voice_record_play));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The playback timer counts separately from the record timer, showing 00:01 after one
        // idled second.
        assertEquals("00:01", ((TextView) page.findViewById(R.id.ea_classroom_voice_play_time)).getText().toString());

        tap(finish);
        ShadowActivity shadow = shadowOf(page);
        // The screen must finish with result code 16 and the recording as a serializable extra.
        assertEquals(16, shadow.getResultCode());
        RecordAudioInfo audio = (RecordAudioInfo) shadow.getResultIntent().getSerializableExtra("audio_info");
        // The duration reflects the two recorded seconds, not the second of playback.
        assertEquals("00:02", audio.audioDuration);
        // The file on disk must hold more than 44 bytes.
        assertTrue(new File(audio.path).length() > 44);
        assertTrue(page.isFinishing());
    }
}
