/*
 * Callback that receives each encoded audio chunk with its codec buffer info.
 */
package com.baidu.eduai.audio.record.encode;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface OnAudioEncodeListener {
    void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
