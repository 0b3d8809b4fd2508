/*
 * Sends favorite add and cancel requests to the favorites service and reports each outcome to an
 * ILoadDataCallback. Both methods build the same signed parameter set and differ only in the
 * service method they call. Their response callbacks map a server success to onLoadedSuccess with
 * the payload, a server-reported error to onLoadedFailed with the error payload, and a transport
 * failure to onLoadedFailed with null. The single lazily built instance reuses one Retrofit
 * service for all requests.
 */
package com.baidu.eduai.frame.home.common.data;

import com.baidu.eduai.frame.home.common.ILoadDataCallback;
import com.baidu.eduai.frame.home.common.net.FavoriteApiService;
import com.baidu.eduai.frame.home.model.FavorDataRspInfo;
import com.baidu.eduai.frame.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class FavoriteNetDataSource {

    private static FavoriteNetDataSource sInstance;

    private FavoriteApiService mApiService;

    private FavoriteNetDataSource() {
        // The service is created once, together with the instance, not per request.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", FavoriteApiService.class);
    }

    public static FavoriteNetDataSource getInstance() {
        // Locks only on first use; later calls return the stored instance directly.
        if (sInstance == null) {
            synchronized (FavoriteNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new FavoriteNetDataSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * callback is called without a null check, so it must be non-null; CommonDataRepository always
     * passes its own wrapper.
     */
    public void addResourceFavor(String eid, int etype, String title, int subType, final ILoadDataCallback<FavorDataRspInfo> callback) {
        // Starts from the shared common body and then adds the document fields; numbers become
        // strings by appending "", so subType 2 is sent as "2" under the key tag.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", eid);
        paramsMap.put("etype", etype + "");
        paramsMap.put("title", title);
        paramsMap.put("tag", subType + "");
        paramsMap.put("version", "3");

        // Signing happens after every field is in and before api_sign is added, so the signature
        // does not cover itself.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.addResourceFavor(CommonRequestHelper.commonRequestHeader(),
                paramsMap);
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException ex) {
                // A transport failure has no response body, so listeners get null here and must
                // handle it.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Same parameters and signing as addResourceFavor with only the service endpoint different, so
     * a change to one request's fields should go into both.
     */
    public void cancelResourceFavor(String eid, int etype, String title, int subType, final ILoadDataCallback<FavorDataRspInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", eid);
        paramsMap.put("etype", etype + "");
        paramsMap.put("title", title);
        paramsMap.put("tag", subType + "");
        paramsMap.put("version", "3");

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.cancelResourceFavor(CommonRequestHelper.commonRequestHeader(),
                paramsMap);
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }
}
