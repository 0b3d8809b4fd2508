/*
 * Callback taking bytes written, total content length and a completion flag.
 */
package com.baidu.classroom.upload.okHttpProgressExt;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
