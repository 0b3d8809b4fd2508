/*
 * Plain public fields that Gson fills from the JSON keys error and errmsg.
 */
package com.baidu.eduai.sdk.http.model;

/**
 * Common envelope of every EduAi response: error 0 means success, errmsg tells why not.
 */
public class ResponseInfo {
    public int error;
    public String errmsg;
}
