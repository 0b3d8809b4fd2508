/*
 * start captures the source path and runs play on a fresh thread. That thread skips the header and
 * streams the rest into a stream-mode AudioTrack in chunks of the minimum buffer size. Control
 * works through shared volatile flags plus the thread's identity: the loop ends when mStopped is
 * set or when mThread no longer names that thread. While mPaused is set, the thread waits on the
 * player's monitor.
 */
package com.baidu.eduai.audio.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays the recorder's WAV files (8000 Hz mono 16-bit PCM after a 44-byte header) through an
 * AudioTrack on its own thread. pause holds the position, resume goes on from it, stop ends the
 * playback; start plays the source from the beginning.
 */
public class WavAudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;
    private String mSrcPath;
    private volatile Thread mThread;
    private volatile boolean mStopped = true;
    private volatile boolean mPaused;

    public void setSrcPath(String path) {
        mSrcPath = path;
    }

    public synchronized void start() {
        stop();
        mStopped = false;
        mPaused = false;
        // The path is captured now, so a setSrcPath call during playback only affects the next
        // start.
        final String path = mSrcPath;
        mThread = new Thread("WavAudioPlayer") {
            @Override
            public void run() {
                play(path);
            }
        };
        mThread.start();
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        notifyAll();
    }

    public synchronized void stop() {
        mStopped = true;
        notifyAll();
        // Clearing mThread makes the old thread fail its mThread == self check, even after a
        // following start sets mStopped back to false.
        mThread = null;
    }

    private void play(String path) {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        byte[] buffer = new byte[size];
        final Thread self = Thread.currentThread();
        try (InputStream in = new FileInputStream(path)) {
            // A file shorter than the header plays nothing, and the finally block still releases
            // the track.
            if (in.skip(HEADER_SIZE) < HEADER_SIZE) {
                return;
            }
            track.play();
            int read;
            while (!mStopped && mThread == self && (read = in.read(buffer)) > 0) {
                synchronized (this) {
                    // wait releases the monitor, so resume and stop can take it and their
                    // notifyAll wakes this loop. The chunk read before the pause is written after
                    // it.
                    while (mPaused && !mStopped && mThread == self) {
                        wait();
                    }
                }
                track.write(buffer, 0, read);
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            track.release();
        }
    }
}
