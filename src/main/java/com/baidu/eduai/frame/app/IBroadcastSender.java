package com.baidu.eduai.frame.app;

import android.content.Intent;

/**
 * 发送广播（同步）的接口
 */
public interface IBroadcastSender {
    /**
     * 发送广播
     *
     * @param intent 广播
     */
    void sendBroadcast(Intent intent);
}
