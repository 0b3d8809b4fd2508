/*
 * Singleton that builds signed Retrofit requests for the classroom list and for joining a class,
 * sends them asynchronously, and turns the outcomes into ILoadDataCallback calls. Each request
 * starts from RequestHelper's common body, adds its own parameters, signs the whole map with
 * SignatureHelper.eduaiSign, and only then adds the result as "api_sign". The signature therefore
 * covers every other parameter but not itself. Retrofit's three outcomes collapse into two
 * callbacks: onSuccess goes to onLoadedSuccess, while onError and onFailure both go to
 * onLoadedFailed, so callers handle one failure path.
 */
package com.baidu.eduai.classroom.home.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.classroom.home.model.JoinClassRoomRspInfo;
import com.baidu.eduai.classroom.home.net.ClassRoomHomeApiService;
import com.baidu.eduai.classroom.util.RequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;

import retrofit2.Call;

public class ClassRoomHomeNetDataSource {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ClassRoomHomeNetDataSource sInstance;

    private ClassRoomHomeApiService mApiService;

    public static ClassRoomHomeNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (ClassRoomHomeNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomHomeNetDataSource();
                }
            }
        }

        return sInstance;
    }

    /**
     * The Retrofit service is created once here and reused by every request this instance sends.
     */
    private ClassRoomHomeNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://api.example",
                ClassRoomHomeApiService.class);
    }

    public void getClassRoomList(String pn,
                                 String rn,
                                 final ILoadDataCallback<DataResponseInfo<ClassRoomListRspInfo>> callback) {
        // Every request parameter must be put before eduaiSign runs; a value added after signing
        // would not be covered by api_sign.
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("pn", pn);
        paramsMap.put("rn", rn);
        // List requests always send version "v2". The join request sends no version.
        paramsMap.put("version", "v2");
        String sign = SignatureHelper.eduaiSign(paramsMap);
        // Added after signing, so the signature is never computed over itself.
        paramsMap.put("api_sign", sign);
        // The common headers are fetched again for each request rather than stored.
        Call<DataResponseInfo<ClassRoomListRspInfo>> call = mApiService.getClassRoomList(
                RequestHelper.commonRequestHeader(), paramsMap);
        // enqueue sends the call asynchronously, so this method returns before any callback runs.
        call.enqueue(new DataResponseCallback<ClassRoomListRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomListRspInfo>> call,
                                  DataResponseInfo<ClassRoomListRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomListRspInfo>> call,
                                DataResponseInfo<ClassRoomListRspInfo> errorRsp) {
                // The response object that onError receives is passed through unchanged as the
                // failure data.
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomListRspInfo>> call,
                                  ResponseException ex) {
                // With no response to forward, a failure object is built from the exception's code
                // and message. It is built only when someone is listening.
                if (callback != null) {
                    DataResponseInfo<ClassRoomListRspInfo> netErr
                            = new DataResponseInfo<ClassRoomListRspInfo>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }

    /**
     * The join request carries only "code" on top of the common body: no paging and no version.
     */
    public void joinClassRoom(String code, final ILoadDataCallback<DataResponseInfo<JoinClassRoomRspInfo>> callback) {
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("code", code);
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<JoinClassRoomRspInfo>> call = mApiService.joinClassRoom(
                RequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<JoinClassRoomRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<JoinClassRoomRspInfo>> call,
                                  DataResponseInfo<JoinClassRoomRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<JoinClassRoomRspInfo>> call,
                                DataResponseInfo<JoinClassRoomRspInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<JoinClassRoomRspInfo>> call,
                                  ResponseException ex) {
                if (callback != null) {
                    DataResponseInfo<JoinClassRoomRspInfo> netErr
                            = new DataResponseInfo<JoinClassRoomRspInfo>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }
}
