/*
 * Singleton that sends the two task-list queries, pending tasks and the tasks of one class, as
 * signed Retrofit requests and reports results through ILoadDataCallback. Both requests start from
 * RequestHelper's common body, add "pn", "rn" and version "v2", with the class query also adding
 * "clr_id". The map is then signed with SignatureHelper.eduaiSign, and the signature is added as
 * "api_sign". Success goes to onLoadedSuccess. An error response and a network failure both go to
 * onLoadedFailed, the latter as a newly built response holding the exception's code and message.
 */
package com.baidu.eduai.classroom.home.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.net.TaskHomeApiService;
import com.baidu.eduai.classroom.util.RequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;

import retrofit2.Call;

public class TaskHomeNetDataSource {

    /**
     * Created lazily by getInstance and shared by every caller, including ClassRoomDataRepository.
     */
    private static TaskHomeNetDataSource sInstance;

    private TaskHomeApiService mApiService;

    public static TaskHomeNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (TaskHomeNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new TaskHomeNetDataSource();
                }
            }
        }

        return sInstance;
    }

    /**
     * One Retrofit service per instance, reused for both task queries.
     */
    private TaskHomeNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://api.example",
                TaskHomeApiService.class);
    }

    public void getPendingTaskList(String pn,
                                   String rn,
                                   final ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>> callback) {
        // The map comes from RequestHelper's common body; this method then fills and signs it. Any
        // parameter must be added before the eduaiSign call below, or the server-side signature
        // check would not cover it.
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("pn", pn);
        paramsMap.put("rn", rn);
        paramsMap.put("version", "v2");
        String sign = SignatureHelper.eduaiSign(paramsMap);
        // Put after signing so "api_sign" is not part of its own input.
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<ClassRoomTaskRspInfo>> call = mApiService.getPendingTaskList(
                RequestHelper.commonRequestHeader(), paramsMap);
        // Asynchronous: this returns immediately, and exactly one of the three overrides below
        // handles the outcome.
        call.enqueue(new DataResponseCallback<ClassRoomTaskRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                  DataResponseInfo<ClassRoomTaskRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                DataResponseInfo<ClassRoomTaskRspInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                  ResponseException ex) {
                // Only a network-level failure creates a new response object. Its error and errmsg
                // come from the ResponseException, so callers read failures the same way as server
                // errors.
                if (callback != null) {
                    DataResponseInfo<ClassRoomTaskRspInfo> netErr
                            = new DataResponseInfo<ClassRoomTaskRspInfo>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }

    /**
     * For example, classId "42", pn "1", rn "20" gives the common body plus clr_id=42, pn=1,
     * rn=20, version=v2, and then api_sign over all of those. A null classId is put into the map
     * as a null value.
     */
    public void getClassRoomTaskList(String classId,
                                     String pn,
                                     String rn,
                                     final ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>> callback) {
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("clr_id", classId);
        paramsMap.put("pn", pn);
        paramsMap.put("rn", rn);
        paramsMap.put("version", "v2");
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        // Same headers and parameter map as the pending query, sent through a different API
        // method.
        Call<DataResponseInfo<ClassRoomTaskRspInfo>> call = mApiService.getClassRoomTaskList(
                RequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ClassRoomTaskRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                  DataResponseInfo<ClassRoomTaskRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                DataResponseInfo<ClassRoomTaskRspInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomTaskRspInfo>> call,
                                  ResponseException ex) {
                // A null callback skips building the failure object, so failures are dropped
                // silently in the same way as successes.
                if (callback != null) {
                    DataResponseInfo<ClassRoomTaskRspInfo> netErr
                            = new DataResponseInfo<ClassRoomTaskRspInfo>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }
}
