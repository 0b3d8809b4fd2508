/*
 * Turns each encoded audio buffer into a standalone byte-array packet for the listener; start,
 * stop and video data are ignored.
 */
package com.baidu.eduai.audio.record.stream.packer.wav;

import android.media.MediaCodec;

import com.baidu.eduai.audio.record.stream.packer.Packer;

import java.nio.ByteBuffer;

/**
 * Passes PCM through as AUDIO packets; the WAV header is the file writer's part.
 */
public class WavPacker implements Packer {
    private OnPacketListener mListener;

    @Override
    public void setPacketListener(OnPacketListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
    }

    @Override
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (mListener == null) {
            return;
        }
        byte[] data = new byte[bi.size];
        // Copies bi.size bytes from bi.offset, so offset 0 and size 640 give a 640-byte packet.
        // This moves bb's position.
        bb.position(bi.offset);
        bb.get(data, 0, bi.size);
        mListener.onPacket(data, AUDIO);
    }
}
