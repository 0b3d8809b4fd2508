/*
 * Pass-through encoder that hands raw audio bytes to its listener unchanged, so preparing and
 * stopping need no work.
 */
package com.baidu.eduai.audio.record.encode;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;

public class SourceEncoder implements IEncoder{
    private OnAudioEncodeListener mListener;
    @Override
    public void setOnAudioEncodeListener(OnAudioEncodeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepareEncoder() {

    }

    @Override
    public void offerEncoder(byte[] buffer) {
        Log.d("SourceEncoder", "--->>>offerEncoder<<<---");
        // With no listener set, the buffer is dropped silently.
        if (mListener != null) {
            // wrap shares the caller's array, so the caller must not reuse it while the listener
            // still reads it; a 320-byte buffer gives offset 0 and size 320.
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
            bi.offset = 0;
            bi.size = buffer.length;
            mListener.onAudioEncode(bb, bi);
        }
    }

    @Override
    public void stop() {

    }
}
