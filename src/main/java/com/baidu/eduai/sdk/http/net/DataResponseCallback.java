/*
 * Binds RetrofitCallback to the data envelope; getRspType returns the raw DataResponseInfo class,
 * which does not carry T.
 */
package com.baidu.eduai.sdk.http.net;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.lang.reflect.Type;

public abstract class DataResponseCallback<T> extends RetrofitCallback<DataResponseInfo<T>> {

    @Override
    protected Type getRspType() {
        return DataResponseInfo.class;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
