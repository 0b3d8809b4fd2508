/*
 * Concrete, so it can be instantiated directly; getRspType gives RetrofitCallback the plain
 * ResponseInfo envelope and getClassName the runtime class name.
 */
package com.baidu.eduai.sdk.http.net;

import com.baidu.eduai.sdk.http.model.ResponseInfo;

import java.lang.reflect.Type;

/**
 * For requests whose result nobody reads.
 */
public class DefaultResponseCallback extends RetrofitCallback<ResponseInfo> {

    @Override
    protected Type getRspType() {
        return ResponseInfo.class;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
