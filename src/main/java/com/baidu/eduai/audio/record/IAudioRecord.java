/*
 * Lifecycle contract for an audio recorder that can be paused and resumed.
 */
package com.baidu.eduai.audio.record;

public interface IAudioRecord {

    void start();

    void stop();

    // 暂停
    void pause();

    // 继续
    void resume();
}
