/*
 * Mutable public settings that AudioRecorder reads each time it opens an AudioRecord.
 * createDefault returns a new instance with the defaults below. DEFAULT_BITS is a separate
 * constant and is not tied to the encoding field.
 */
package com.baidu.eduai.audio.record.configuration;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Capture format of the recorder: 8000 Hz, mono, 16-bit PCM from the microphone by default.
 */
public class AudioConfiguration {
    public static final int DEFAULT_FREQUENCY = 8000;
    public static final int DEFAULT_CHANNEL_COUNT = 1;
    public static final int DEFAULT_BITS = 16;

    public int source = MediaRecorder.AudioSource.MIC;
    public int frequency = DEFAULT_FREQUENCY;
    public int channelCount = DEFAULT_CHANNEL_COUNT;
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;

    public static AudioConfiguration createDefault() {
        return new AudioConfiguration();
    }
}
