/*
 * Callbacks through which a send queue reports whether its buffer keeps up.
 */
package com.baidu.eduai.audio.record.stream.sender.sendqueue;

public interface SendQueueListener {
    /**
     * 当缓冲区内存满了，一直得不到消费时，回调此函数
     */
    void bad();

    void good();
}
