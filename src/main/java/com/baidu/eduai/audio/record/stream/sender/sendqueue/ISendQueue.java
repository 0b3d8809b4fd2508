/*
 * Frame queue contract: producers put frames and a consumer takes them, within a settable maximum
 * size.
 */
package com.baidu.eduai.audio.record.stream.sender.sendqueue;

import com.baidu.eduai.audio.record.entity.Frame;

public interface ISendQueue {

    void start();

    void stop();

    void setBufferSize(int maxSize);

    void putFrame(Frame frame);

    Frame takeFrame();

    void setSendQueueListener(SendQueueListener sendQueueListener);
}
