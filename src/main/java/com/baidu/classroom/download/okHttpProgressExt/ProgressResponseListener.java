/*
 * Callback that reports bytes read so far against the content length, plus a flag for when reading
 * has finished.
 */
package com.baidu.classroom.download.okHttpProgressExt;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
