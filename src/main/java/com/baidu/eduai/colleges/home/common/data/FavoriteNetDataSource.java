/*
 * Sends signed favorite requests through a Retrofit service and turns the responses into
 * ILoadDataCallback results. Each method starts from the common request body, adds its own
 * parameters, signs the full map into api_sign, then enqueues the call with the common headers.
 * Three outcomes map to two: a server success delivers the payload, a server error delivers the
 * error payload through onLoadedFailed, and a transport failure calls onLoadedFailed with null.
 * Callbacks are called without a null check, so one must always be supplied.
 */
package com.baidu.eduai.colleges.home.common.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.net.FavoriteApiService;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

/**
 * 通用 添加删除收藏数据源
 */

public class FavoriteNetDataSource {

    /**
     * Built once in the constructor and shared by all three request methods.
     */
    private FavoriteApiService mApiService = null;

    private static FavoriteNetDataSource sInstance = null;

    /**
     * Same lazy double-checked singleton pattern as CommonDataRepository.
     */
    public static FavoriteNetDataSource getInstance(){
        if (sInstance == null) {
            synchronized(FavoriteNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new FavoriteNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private FavoriteNetDataSource(){
        // Creates the service interface bound to the base address passed to the Retrofit helper.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://learning.example", FavoriteApiService.class);
    }

    public void addResourceFavor(String docId, int docType, String docTitle, int subType,
                                 final ILoadDataCallback<FavorDataRspInfo> callback){
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        // Numbers are sent as strings, for example docType 1 and subType 3 become "1" and "3";
        // version is always "3".
        paramsMap.put("eid", docId);
        paramsMap.put("etype", docType + "");
        paramsMap.put("title",docTitle);
        paramsMap.put("tag", subType + "");
        paramsMap.put("version", "3");

        // Must come last: the signature covers only the entries put so far, so a parameter added
        // after this line would be sent but not signed.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<FavorDataRspInfo>> call =
                mApiService.addResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    DataResponseInfo<FavorDataRspInfo> dataRsp) {

                // Passes the payload exactly as received, which may itself be null if the server
                // sent none.
                callback.onLoadedSuccess(dataRsp.data);

            }

            @Override
            public void onError(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    DataResponseInfo<FavorDataRspInfo> errorRsp) {
                // A server-reported error still hands its payload to the failure path.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    ResponseException ex) {
                // Transport failures carry no payload; the exception is dropped and null is
                // passed.
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     * Same parameters and signing as addResourceFavor; only the service method called differs.
     */
    public void cancelResourceFavor(String docId, int docType, String docTitle, int subType,
                                    final ILoadDataCallback<FavorDataRspInfo> callback){
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        paramsMap.put("eid", docId);
        paramsMap.put("etype", docType + "");
        paramsMap.put("title",docTitle);
        paramsMap.put("tag", subType + "");
        paramsMap.put("version", "3");

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<FavorDataRspInfo>> call =
                mApiService.cancelResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {
            @Override
            public void onSuccess(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    DataResponseInfo<FavorDataRspInfo> dataRsp) {

                callback.onLoadedSuccess(dataRsp.data);

            }

            @Override
            public void onError(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    DataResponseInfo<FavorDataRspInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(
                    Call<DataResponseInfo<FavorDataRspInfo>> call,
                    ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     * Sends the begin and end bounds as decimal strings, with no title, tag or version parameter,
     * then signs the map.
     */
    public void syncFavorInfo(long begin, long end, final ILoadDataCallback<SyncFavorInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        paramsMap.put("begin", begin + "");
        paramsMap.put("end", end + "");
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<SyncFavorInfo>> call =
                mApiService.syncFavorInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);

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
                // As in the other requests, a transport failure reports null data.
                callback.onLoadedFailed(null);
            }
        });
    }


}
