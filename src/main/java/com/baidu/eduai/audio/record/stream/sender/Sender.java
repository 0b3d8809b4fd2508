package com.baidu.eduai.audio.record.stream.sender;

/**
 * WavLocalSender opens its file in start and closes it in stop.
 */
public interface Sender {

    /**
     * 发送视音频数据，有Packer回调
     * data 数据包
     * type 数据类型
     */
    void onData(byte[] data, int type);

    /**
     * 传输开始
     */
    void start();

    /**
     * 传输结束
     */
    void stop();
}
