/*
 * Sends signed favorite requests (add, cancel, and sync of a user's favorites) through a Retrofit
 * service. Each method starts from the common request body map and adds its own parameters as
 * strings. It then puts a signature computed over that map and enqueues the call with the common
 * headers. Responses arrive asynchronously and are reduced to the caller's ILoadDataCallback: the
 * response data on success, the error response's data on a server error, and null on a transport
 * failure. No method checks the callback for null, so callers must supply one.
 */
package com.baidu.eduai.home.common.data;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.net.FavoriteApiService;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.eduai.util.CommonRequestHelper;

import java.util.Map;

import retrofit2.Call;

/**
 * 收藏数据源
 */
public class FavoriteNetDataSource {
    private FavoriteApiService mApiService;
    private static FavoriteNetDataSource sInstance;

    /**
     * Uses the same lazy double-checked singleton as the repository, so the Retrofit service below
     * is built once and shared by every request.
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
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", FavoriteApiService.class);
    }

    /**
     * 添加收藏
     */
    public void addResourceFavor(final String eid, final int etype, final String title, final int tag,
                                 final ILoadDataCallback<FavorDataRspInfo> callback) {

        // 业务参数构造
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", eid);
        // Numeric fields go out as decimal strings; for example, etype 3 becomes "3" and tag 0
        // becomes "0".
        paramsMap.put("etype", etype+ "");
        paramsMap.put("title", title);
        paramsMap.put("tag", tag+"");

        // 签名参数  放到其他业务参数之后
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService
                .addResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);
        // enqueue returns at once. The result is delivered later through one of the three
        // overrides below, so the method itself reports nothing.
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call,
                                  DataResponseInfo<FavorDataRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call,
                                DataResponseInfo<FavorDataRspInfo> errorRsp) {
                // The error body's data is forwarded as is. Together with the null passed on
                // failure, this means onLoadedFailed implementations must handle null data.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException ex) {
                // Network or parsing failures carry no payload, so the exception is discarded and
                // null is passed.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelResourceFavor(final String eid, final int etype, final String title, final int tag,
                                    final ILoadDataCallback<FavorDataRspInfo> callback) {
        // 业务参数构造
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Builds the same four parameters as addResourceFavor. Only the service method called
        // differs.
        paramsMap.put("eid", eid);
        paramsMap.put("etype", etype + "");
        paramsMap.put("title", title);
        paramsMap.put("tag", tag+"");
        // 签名参数  放到其他业务参数之后
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService
                .cancelResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call,
                                  DataResponseInfo<FavorDataRspInfo> dataRsp) {
                // Success hands over dataRsp.data directly, with no check of its contents.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call,
                                DataResponseInfo<FavorDataRspInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 同步收藏信息
     */
    public void syncFavorInfo(long begin, long end, final ILoadDataCallback<SyncFavorInfo> callback) {
        // 业务参数构造
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // begin and end go out as decimal strings of the raw long values, for example 0 becomes
        // "0". No range or ordering check is made here.
        paramsMap.put("begin", begin + "");
        paramsMap.put("end", end + "");

        // 签名参数  放到其他业务参数之后
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<SyncFavorInfo>> call = mApiService
                .syncFavorInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<SyncFavorInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SyncFavorInfo>> call,
                                  DataResponseInfo<SyncFavorInfo> dataRsp) {
                // The synced favorites reach the caller unchanged. Any merging with local state is
                // left to the callback.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SyncFavorInfo>> call,
                                DataResponseInfo<SyncFavorInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SyncFavorInfo>> call, ResponseException ex) {
                // As in the other requests, a transport failure yields null instead of the
                // exception.
                callback.onLoadedFailed(null);
            }
        });
    }
}
