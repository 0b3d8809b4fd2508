/*
 * Outcome of a call batch: every response in call order, or the error that ended it.
 */
package com.baidu.skeleton.http.mutiCaller;

import retrofit2.Call;
import retrofit2.Response;

public interface ApiMutiResultCallBack {
    void onSuccess(Call[] calls, Response[] responses);

    void onFailed(Call[] calls, Throwable t);
}
