/*
 * Not a ResponseInfo subclass, so it has no error or errmsg fields; WenKuCallback checks status
 * instead.
 */
package com.baidu.eduai.sdk.http.model;

/**
 * Wenku responses carry their result code in status.code instead of error.
 */
public class WenkuDataResponseInfo<T> {
    public Status status;
    public T data;

    public static class Status {
        public int code;
        public String msg;
    }
}
