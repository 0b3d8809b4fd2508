/*
 * Builds a capture pipeline. setPacker wires encoder output into the packer and packer output into
 * the sender. Each resume starts a thread that reads PCM from a new AudioRecord and offers copies
 * to the encoder. start dereferences the sender and packer, so setPacker and setSender must come
 * first. mStarted and mStopped only ever become true, so after stop the recorder ignores start and
 * resume for good; only mCapturing switches back and forth.
 */
package com.baidu.eduai.audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;

import com.baidu.eduai.audio.record.configuration.AudioConfiguration;
import com.baidu.eduai.audio.record.encode.OnAudioEncodeListener;
import com.baidu.eduai.audio.record.encode.SourceEncoder;
import com.baidu.eduai.audio.record.stream.packer.Packer;
import com.baidu.eduai.audio.record.stream.sender.Sender;

import java.nio.ByteBuffer;

/**
 * Microphone to packer to sender. start opens the sender, resume captures, pause stops capturing
 * with the sender still open (so the next resume appends), stop closes it once.
 */
public class AudioRecorder implements IAudioRecord {
    private final AudioConfiguration mConfiguration = AudioConfiguration.createDefault();
    private final SourceEncoder mEncoder = new SourceEncoder();
    private Packer mPacker;
    private Sender mSender;
    private boolean mStarted;
    private boolean mStopped;
    private volatile boolean mCapturing;
    private Thread mThread;

    public void setPacker(Packer packer) {
        mPacker = packer;
        // Packets reach the sender only once one is set; packets produced before that are dropped.
        mPacker.setPacketListener(new Packer.OnPacketListener() {
            @Override
            public void onPacket(byte[] data, int type) {
                if (mSender != null) {
                    mSender.onData(data, type);
                }
            }
        });
        mEncoder.setOnAudioEncodeListener(new OnAudioEncodeListener() {
            @Override
            public void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
                mPacker.onAudioData(bb, bi);
            }
        });
    }

    public void setSender(Sender sender) {
        mSender = sender;
    }

    @Override
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // The sender is opened first and the encoder last, so every stage is ready before it can
        // receive data.
        mSender.start();
        mPacker.start();
        mEncoder.prepareEncoder();
    }

    @Override
    public synchronized void resume() {
        if (!mStarted || mStopped || mCapturing) {
            return;
        }
        // Any channel count other than 1 records in stereo.
        int channel = mConfiguration.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int size = AudioRecord.getMinBufferSize(mConfiguration.frequency, channel, mConfiguration.encoding);
        final AudioRecord record = new AudioRecord(mConfiguration.source, mConfiguration.frequency, channel,
                mConfiguration.encoding, size);
        final byte[] buffer = new byte[size];
        record.startRecording();
        mCapturing = true;
        mThread = new Thread("AudioRecorder") {
            @Override
            public void run() {
                // mCapturing is volatile, so the loop sees the write made by pause and exits. The
                // AudioRecord is then stopped and released on this thread after the last read.
                while (mCapturing) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // Each read gets its own array because buffer is reused by the next read.
                        // A zero or negative result is skipped and reading goes on.
                        byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        mEncoder.offerEncoder(data);
                    }
                }
                record.stop();
                record.release();
            }
        };
        mThread.start();
    }

    /**
     * Returns once the capture thread has written its last buffer.
     */
    @Override
    public synchronized void pause() {
        if (!mCapturing) {
            return;
        }
        mCapturing = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mThread = null;
    }

    @Override
    public synchronized void stop() {
        if (!mStarted || mStopped) {
            return;
        }
        // pause runs first, so the capture thread has stopped offering data before the encoder,
        // packer and sender are stopped. They are stopped in the order data flows through them.
        pause();
        mStopped = true;
        mEncoder.stop();
        mPacker.stop();
        mSender.stop();
    }
}
