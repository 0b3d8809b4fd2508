/*
 * Records audio to a local WAV file by wiring an AudioRecorder to a WavPacker and a WavLocalSender
 * that writes to the given path. The wiring is done once in the constructor, so the recorder
 * already holds both before start is called. Each IAudioRecord call then passes straight through
 * to the recorder.
 */
package com.baidu.eduai.audio.record;

import com.baidu.eduai.audio.record.stream.packer.wav.WavPacker;
import com.baidu.eduai.audio.record.stream.sender.local.WavLocalSender;

public class LocalAudioRecorder implements IAudioRecord{

    private AudioRecorder mRecorder ;
    private WavPacker mPacker;
    private WavLocalSender mSender;

    public LocalAudioRecorder(String filepath) {
        mRecorder = new AudioRecorder();
        mPacker = new WavPacker();
        mSender = new WavLocalSender(filepath);

        mRecorder.setPacker(mPacker);
        mRecorder.setSender(mSender);
    }

    @Override
    public void start() {
        mRecorder.start();
    }

    @Override
    public void stop() {
        mRecorder.stop();
    }

    @Override
    public void pause() {
        mRecorder.pause();
    }

    @Override
    public void resume() {
        mRecorder.resume();
    }
}
