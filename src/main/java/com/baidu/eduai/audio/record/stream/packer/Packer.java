/*
 * Contract for a packer that sits between encoders and a sender. Encoders push video or audio
 * chunks into it, and it emits byte packets through an OnPacketListener. Each packet is tagged
 * with one of the type constants, which range from HEADER (0) to INTER_FRAME (6).
 */
package com.baidu.eduai.audio.record.stream.packer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface Packer {

    /**
     * The sender side implements this to receive packed bytes together with their type tag.
     */
    interface OnPacketListener {
        /**
         * data     packetListener中回调的数据
         * type     回调数据的类型
         */
        void onPacket(byte[] data, int type);

    }

    /**
     * 设置packer的回调
     */
    void setPacketListener(OnPacketListener listener);

    /**
     * 回调数据类型
     */
    int HEADER = 0;
    int METADATA = 1;
    int FIRST_VIDEO = 2;
    int FIRST_AUDIO = 3;
    int AUDIO = 4;
    int KEY_FRAME = 5;
    int INTER_FRAME = 6;

    /**
     * 封装器的开始封装
     */
    void start();

    /**
     * 封装器停止封装
     */
    void stop();

    /**
     * 接收来自编码器的视频数据，有视频编码器来调用
     */
    void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi);

    /**
     * 接收来自编码器的音频数据，有音频编码器来调用
     */
    void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
