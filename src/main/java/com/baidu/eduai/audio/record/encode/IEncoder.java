/*
 * Encoder contract: register a listener, prepare, feed raw buffers, stop.
 */
package com.baidu.eduai.audio.record.encode;

public interface IEncoder {
    void setOnAudioEncodeListener(OnAudioEncodeListener listener);
    void prepareEncoder();
    void offerEncoder(byte[] buffer);
    void stop();
}
