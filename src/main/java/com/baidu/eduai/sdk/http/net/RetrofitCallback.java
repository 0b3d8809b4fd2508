/*
 * Turns Retrofit's two callbacks into four hooks for subclasses: onSuccess, onError, onFailure
 * with a ResponseException, and onHttpCode, which runs after each of the other three. Transport
 * errors and non-2xx statuses become failures. A 2xx body goes to onSuccess only when its error
 * field equals SUCCESS.code(); otherwise it goes to onError. An empty 2xx body is replaced by a
 * new instance of the response type, found by reflection through getClassName, which carries
 * RESPONSE_BODY_NOT_FOUND.
 */
package com.baidu.eduai.sdk.http.net;

import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.ResponseInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T extends ResponseInfo> implements Callback<T> {
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // A null Response is reported as UNKNOWN (-1) instead of being dereferenced.
        if (null == response) {
            onFailure(call, new ResponseException(ResponseCodeEnum.UNKNOWN.code(), ResponseCodeEnum.UNKNOWN.message(), null));
            onHttpCode(ResponseCodeEnum.UNKNOWN.code());
            return;
        }
        if (response.isSuccessful()) {//http code 2xx
            if (null == response.body()) {
                try {
                    // getRspType must resolve to a class with an accessible no-argument
                    // constructor; otherwise the catch passes null to onError, so onError
                    // overrides must accept null.
                    TypeToken<?> token = TypeToken.get(getRspType());
                    Class<?> rawType = token.getRawType();
                    T data = (T) rawType.newInstance();
                    data.error = ResponseCodeEnum.RESPONSE_BODY_NOT_FOUND.code();
                    data.errmsg = ResponseCodeEnum.RESPONSE_BODY_NOT_FOUND.message();
                    onError(call, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(call, null);
                }
                onHttpCode(response.code());
                return;
            }
            T data = response.body();
            // For example, a body with error 8 (USER_NOT_EXIST) goes to onError, and a body with
            // error 0 goes to onSuccess; both are still followed by onHttpCode with the HTTP
            // status, such as 200.
            if (data.error == ResponseCodeEnum.SUCCESS.code()) {
                onSuccess(call, data);
            } else {
                onError(call, data);
            }
            onHttpCode(response.code());
        } else {
            // For a status such as 404, the exception code is 404 and its message is the request
            // URL rather than descriptive text.
            onFailure(call, new ResponseException(response.code(), call.request().url()
                    .toString(), null));
            onHttpCode(response.code());
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Every transport error, not only an unknown host, is mapped to UNKNOWN_HOST (-11), with
        // the original Throwable kept as the cause.
        onFailure(call, new ResponseException(ResponseCodeEnum.UNKNOWN_HOST.code(),
                ResponseCodeEnum.UNKNOWN_HOST.message(), t));
        onHttpCode(ResponseCodeEnum.UNKNOWN_HOST.code());
    }

    /**
     * 失败回调 onFailure被覆写..
     * 1. http code not 2xx
     * 2. no network/ server not available
     */
    public void onFailure(Call<T> call, ResponseException ex) {

    }

    /**
     * 成功回调
     */
    public void onSuccess(Call<T> call, T data) {

    }

    /**
     * 服务器返回错误回调
     */
    public void onError(Call<T> call, T data) {

    }

    /**
     * http返回的状态码
     */
    public void onHttpCode(int code) {

    }

    protected Type getRspType() {
        Type resultType = null;
        try {
            Class<?> clazz = Class.forName(getClassName());
            Type pt = clazz.getGenericSuperclass();
            // This only works when the named class directly extends a parameterized type. If the
            // superclass is raw, the cast throws, the catch handles it, and null is returned.
            resultType = ((ParameterizedType) pt).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultType;
    }

    /**
     * Must return a name that Class.forName can load: the concrete subclass whose generic
     * superclass carries the response type.
     */
    public abstract String getClassName();

}
