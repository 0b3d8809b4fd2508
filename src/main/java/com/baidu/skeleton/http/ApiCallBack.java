/*
 * Narrows Retrofit's callback to two overridable hooks, onSucess and onFail; both Retrofit entry
 * points are final, so subclasses only ever see the filtered outcome.
 */
package com.baidu.skeleton.http;

import com.baidu.skeleton.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallBack<T> implements Callback<T> {

    @Override
    final public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response with an empty body still counts as failure, reported as a
        // ResponseException carrying the request URL.
        if (response != null && response.body() != null && response.isSuccessful()) {
            onSucess(call, response);
        } else {
            onFailure(call, new ApiException.ResponseException(call.request().url().toString()));
        }
    }

    @Override
    final public void onFailure(Call<T> call, Throwable t) {
        L.e("ApiCallBack", t.getMessage());
        onFail(call, t);
    }

    public void onFail(Call<T> call, Throwable t) {

    }

    public void onSucess(Call<T> call, Response<T> response) {

    }
}
