/*
 * Records a temporary WAV file through LocalAudioRecorder with HostMedia's silent microphone,
 * pausing once in the middle. It checks that the file does not grow while paused, that it grows
 * again after resume, and that stopping leaves a 44-byte header that matches the data actually
 * written.
 */
package com.baidu.eduai.audio.record;

import static org.junit.Assert.assertEquals;

import com.baidu.eduai.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMedia.Microphone.class)
public class LocalAudioRecorderTest {

    @Test
    public void pausedRecordingResumesIntoTheSameWavWithItsHeaderPatchedOnStop() throws Exception {
        File f = File.createTempFile("rec", ".wav");
        LocalAudioRecorder r = new LocalAudioRecorder(f.getPath());
        r.start();
        r.resume();
        Thread.sleep(300);
        r.pause();
        // The size at pause is the baseline; the 200 ms wait then shows that nothing is written
        // while paused.
        long paused = f.length();
        Thread.sleep(200);
        assertEquals(paused, f.length());
        r.resume();
        Thread.sleep(300);
        r.stop();
        // A repeated stop must not throw, and must leave the header as the checks below expect.
        r.stop();
        byte[] h = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.readFully(h);
        }
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        long data = f.length() - 44;
        assertEquals(true, data > paused - 44);
        assertEquals("RIFF", new String(h, 0, 4));
        // The RIFF chunk size is the file length minus 8. For example, 9600 data bytes give 9636.
        assertEquals(36 + data, b.getInt(4));
        // Offset 22 holds the channel count, so this checks mono; offsets 24 and 34 give 8000 Hz
        // and 16-bit samples.
        assertEquals(1, b.getShort(22));
        assertEquals(8000, b.getInt(24));
        assertEquals(16, b.getShort(34));
        assertEquals(data, b.getInt(40));
    }
}
