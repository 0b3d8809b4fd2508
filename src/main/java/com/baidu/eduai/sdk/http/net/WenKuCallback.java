/*
 * Adapts Retrofit's Callback for Wenku responses: subclasses override onSuccess and onFinish,
 * because onResponse and onFailure are final.
 */
package com.baidu.eduai.sdk.http.net;

import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onSuccess only for a 2xx body whose status.code is SUCCESS; onFinish always, last.
 */
public abstract class WenKuCallback<T> implements Callback<WenkuDataResponseInfo<T>> {
    @Override
    public final void onResponse(Call<WenkuDataResponseInfo<T>> call, Response<WenkuDataResponseInfo<T>> response) {
        // An empty 2xx body, or any non-2xx response, whose body() Retrofit leaves null, goes
        // straight to onFinish.
        WenkuDataResponseInfo<T> body = response == null ? null : response.body();
        if (body != null && body.status != null && body.status.code == ResponseCodeEnum.SUCCESS.code()) {
            onSuccess(call, body);
        }
        onFinish();
    }

    @Override
    public final void onFailure(Call<WenkuDataResponseInfo<T>> call, Throwable t) {
        // The Throwable is not passed on, so subclasses learn of transport errors only through
        // onFinish.
        onFinish();
    }

    public void onSuccess(Call<WenkuDataResponseInfo<T>> call, WenkuDataResponseInfo<T> data) {

    }

    public void onFinish() {

    }
}
