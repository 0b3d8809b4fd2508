/*
 * Enqueues several Retrofit calls with itself as the one shared callback and reports to an
 * ApiMutiResultCallBack once responses for all of them have arrived, ordered like the calls. Any
 * failure is passed on unless it looks like a cancellation, and then every call is cancelled.
 */
package com.baidu.skeleton.http.mutiCaller;

import com.baidu.skeleton.http.ApiCallBack;
import com.baidu.skeleton.http.ApiException;
import com.baidu.skeleton.utils.L;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class ApiMutiCaller extends ApiCallBack {

    private ApiMutiResultCallBack callBack;
    private Call[]                calls;
    /**
     * Keyed by each request's hashCode; completion is detected when the map holds one entry per
     * call.
     */
    private HashMap<Integer, Response> responsesMap = new HashMap<>();

    public ApiMutiCaller(Call[] callList, ApiMutiResultCallBack callback) {
        this.callBack = callback;
        this.calls = callList;
    }

    public void cancel() {
        if (calls != null && calls.length > 0) {
            for (Call cal : calls) {
                cal.cancel();
            }
        }
    }

    public void call() {
        if (calls != null && calls.length > 0) {
            for (Call cal : calls) {
                cal.enqueue(this);
            }
        }
    }

    @Override
    public void onFail(Call call, Throwable t) {
        // Skips the report only when t is an IOException whose message equals
        // "java.io.IOException: Canceled" ignoring case; cancel() still runs either way.
        if (callBack != null && !(t instanceof IOException && t.getMessage() != null && t.getMessage().equalsIgnoreCase("java.io.IOException: Canceled"))) {
            callBack.onFailed(calls, t);
        }
        cancel();
    }

    @Override
    public void onSucess(Call call, Response response) {
        if (call.request() != null) {
            responsesMap.put(call.request().hashCode(), response);
            if (responsesMap.size() == calls.length && callBack != null) {
                // Rebuilt in call order, e.g. if the second call finishes first, its response
                // still lands in resp[1].
                Response[] resp = new Response[calls.length];
                for (int i = 0; i < calls.length; i++) {
                    Call cal = calls[i];
                    resp[i] = responsesMap.get(cal.request().hashCode());
                }
                callBack.onSuccess(calls, resp);
            }
        } else {
            onFail(null, new ApiException(-1, "Call request missed."));
            L.e("ApiMutiCaller", "Call request missed.");
        }
    }
}
