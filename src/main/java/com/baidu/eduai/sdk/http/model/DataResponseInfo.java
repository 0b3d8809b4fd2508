/*
 * Adds a typed data payload to the error and errmsg envelope.
 */
package com.baidu.eduai.sdk.http.model;

public class DataResponseInfo<T> extends ResponseInfo {
    public T data;
}
