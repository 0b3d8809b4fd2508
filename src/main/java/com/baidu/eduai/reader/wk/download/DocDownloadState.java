/*
 * Lists the four download states with their stored integer codes 1 to 4. valueOf maps a code back
 * to its state and sends any unknown code, for example 0, to STOPPED.
 */
package com.baidu.eduai.reader.wk.download;

/**
 * 文档下载状态
 */
public enum DocDownloadState {
    // 开始下载
    STARTED(1),
    // 下载完成
    FINISHED(2),
    // 停止下载
    STOPPED(3),
    // 下载错误
    ERROR(4);

    private final int value;

    private DocDownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static DocDownloadState valueOf(int value) {
        switch (value) {
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
            default:
                return STOPPED;
        }
    }
}
