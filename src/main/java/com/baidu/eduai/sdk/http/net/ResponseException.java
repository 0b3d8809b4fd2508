/*
 * An Exception that carries an integer result code, read back with getCode, beside its message and
 * cause.
 */
package com.baidu.eduai.sdk.http.net;

public class ResponseException extends Exception {
    private final int mCode;

    public ResponseException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
