/*
 * Delegates content type, length and bytes to the wrapped body. The bytes go through a counting
 * ForwardingSink, so each chunk that reaches the real sink updates a running total.
 */
package com.baidu.classroom.upload.okHttpProgressExt;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that reports to the listener how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final ProgressRequestListener mListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once. If the wrapped body reports -1 for an unknown length, done
        // never turns true.
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long mWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mWritten += byteCount;
                if (mListener != null) {
                    // For example, a length of 1000 written as 600 then 400 bytes reports (600,
                    // 1000, false) and then (1000, 1000, true), on the thread doing the write.
                    mListener.onRequestProgress(mWritten, length, mWritten == length);
                }
            }
        });
        mRequestBody.writeTo(counting);
        // Okio.buffer holds bytes itself, so without this flush the tail would never reach the
        // sink or be counted.
        counting.flush();
    }
}
