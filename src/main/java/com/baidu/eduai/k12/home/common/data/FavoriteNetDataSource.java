/*
 * Builds signed query-string requests for adding, cancelling and syncing favorites and runs them
 * asynchronously through a Retrofit service, turning each outcome into a success or failure
 * callback. Every method starts from the common request body, adds its own fields, then signs the
 * map last so the signature covers all of them; the common headers are sent alongside. A
 * server-reported error passes the response's data to onLoadedFailed, while a transport failure
 * passes null, so failure handlers must accept null. The callback is invoked without a null check.
 */
package com.baidu.eduai.k12.home.common.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.net.FavoriteApiService;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;
import com.baidu.eduai.k12.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

/**
 * 从远程获取收藏相关数据
 */
public class FavoriteNetDataSource {
    private static FavoriteNetDataSource sInstance;

    /**
     * Lazy creation under double-checked locking, the same pattern the repository uses.
     */
    public static FavoriteNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (FavoriteNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new FavoriteNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private FavoriteNetDataSource() {

    }

    /**
     * Built once with the singleton, with a fixed base address. The service paths begin with a
     * slash, so they resolve against that host's root.
     */
    private FavoriteApiService mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.baidu.com", FavoriteApiService.class);

    /**
     * Sends an add request for resource eid. The ints become strings by concatenation, so an etype
     * of 2 is sent as "2".
     */
    public void addResourceFavor(String eid, int etype, String title, int tag, final ILoadDataCallback<FavorDataRspInfo> callback) {
        Map<String, String> params = CommonRequestHelper.commonRequestBody();
        params.put("eid", eid);
        params.put("etype", "" + etype);
        params.put("title", title);
        params.put("tag", "" + tag);
        // The fixed version field is added before signing so that api_sign covers it as well.
        params.put("version", "3");
        // Signing must come last: any field put into params after this line would not be covered
        // by api_sign.
        params.put("api_sign", SignatureHelper.eduaiSign(params));

        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.addResourceFavor(CommonRequestHelper.commonRequestHeader(), params);
        // enqueue returns at once, and one of the three overrides below reports the outcome later.
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> dataRsp) {
                // Only the data payload is forwarded; the rest of the response envelope is
                // dropped.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> errorRsp) {
                // The server answered with an error, and whatever data it carried goes to the
                // failure callback.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException ex) {
                // On a transport failure the exception is dropped and the failure callback
                // receives null.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Uses the same parameters and signing as addResourceFavor with a different endpoint, and maps
     * outcomes the same way.
     */
    public void cancelResourceFavor(String eid, int etype, String title, int tag, final ILoadDataCallback<FavorDataRspInfo> callback) {
        Map<String, String> params = CommonRequestHelper.commonRequestBody();
        params.put("eid", eid);
        params.put("etype", "" + etype);
        params.put("title", title);
        params.put("tag", "" + tag);
        params.put("version", "3");
        params.put("api_sign", SignatureHelper.eduaiSign(params));

        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.cancelResourceFavor(CommonRequestHelper.commonRequestHeader(), params);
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

    /**
     * Sends only the begin and end range plus the common fields. Unlike add and cancel, no version
     * field is included.
     */
    public void syncFavorInfo(long begin, long end, final ILoadDataCallback<SyncFavorInfo> callback) {
        Map<String, String> params = CommonRequestHelper.commonRequestBody();
        params.put("begin", "" + begin);
        params.put("end", "" + end);
        // Signed after the range fields so that both are covered.
        params.put("api_sign", SignatureHelper.eduaiSign(params));

        Call<DataResponseInfo<SyncFavorInfo>> call = mApiService.syncFavorInfo(CommonRequestHelper.commonRequestHeader(), params);
        call.enqueue(new DataResponseCallback<SyncFavorInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<SyncFavorInfo>> call, DataResponseInfo<SyncFavorInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SyncFavorInfo>> call, DataResponseInfo<SyncFavorInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SyncFavorInfo>> call, ResponseException ex) {
                // A transport failure again yields null rather than the exception.
                callback.onLoadedFailed(null);
            }
        });
    }
}
