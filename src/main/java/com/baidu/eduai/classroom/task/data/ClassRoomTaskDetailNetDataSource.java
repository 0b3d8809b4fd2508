/*
 * Builds and sends the homework HTTP requests through a Retrofit service created once for a
 * singleton. Each method starts from the common request body, adds its fields, then signs most of
 * them with api_sign. Every method enqueues an asynchronous call and reports the outcome on the
 * given ILoadDataCallback. Transport failures report null data; server errors pass on the error
 * response. The audio URL request differs: it reads a raw string response and parses the JSON
 * itself.
 */
package com.baidu.eduai.classroom.task.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.task.model.AudioUrlInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailInfo;
import com.baidu.eduai.classroom.task.net.ClassRoomTaskDetailApiService;
import com.baidu.eduai.classroom.util.RequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作业详情页面
 */
public class ClassRoomTaskDetailNetDataSource {

    private ClassRoomTaskDetailApiService mTaskDetailApiService;
    private static ClassRoomTaskDetailNetDataSource sInstance = null;

    /**
     * Lazy singleton guarded by a double null check under the class lock.
     */
    public static ClassRoomTaskDetailNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (ClassRoomTaskDetailNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomTaskDetailNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private ClassRoomTaskDetailNetDataSource() {
        // The API service is built once and shared by every request this singleton makes.
        mTaskDetailApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://eduai.example", ClassRoomTaskDetailApiService.class);

    }

    /**
     * 获取作业详情数据
     *
     * @param callback 回调函数
     * @param id       id
     */
    public void getTaskDetailInfo(final ILoadDataCallback<DataResponseInfo<TaskDetailInfo>> callback, String id) {
        final HashMap<String, String> params = RequestHelper.commonRequestBody();
        // Unlike the other requests, this one carries no api_sign.
        params.put("id", id); //  这个是作业id
        Call<DataResponseInfo<TaskDetailInfo>> call = mTaskDetailApiService.getTaskDetailInfo(RequestHelper.commonRequestHeader(), params);
        // onSuccess and onError both pass on a response object, while onFailure has only an
        // exception, so callers get null data on transport failure.
        call.enqueue(new DataResponseCallback<TaskDetailInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TaskDetailInfo>> call, DataResponseInfo<TaskDetailInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<TaskDetailInfo>> call, DataResponseInfo<TaskDetailInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TaskDetailInfo>> call, ResponseException ex) {
                if (callback != null) {
                    callback.onLoadedFailed(null);
                }
            }
        });
    }

    /**
     * 上传作业内容
     *
     * @param callback 回调函数
     */
    public void uploadTaskInfo(String taskid, String desc, String attchids, String timer, final ILoadDataCallback<DataResponseInfo<Object>> callback) {
        Map<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("taskid", taskid);
        paramsMap.put("desc", desc);
        paramsMap.put("attchids", attchids);
        paramsMap.put("timer", timer);
        paramsMap.put("type", "1");
        // The signature covers whatever is in the map at this point, so any field added after this
        // line would be sent unsigned.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The fields go as a JSON request body, while retractTask and parseAudioUrl pass the map
        // itself.
        Call<DataResponseInfo<Object>> call = mTaskDetailApiService.uploadTaskInfo(RequestHelper.commonRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                // No null check: a null callback throws here, inside the response handler.
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Object>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 撤回作业
     *
     * @param taskid   任务id
     * @param callback 回调函数
     */
    public void retractTask(String taskid, final ILoadDataCallback<Object> callback) {

        Map<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("taskid", taskid);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The same common header is used, with the signed map passed directly instead of a JSON
        // body.
        Call<DataResponseInfo<Object>> call = mTaskDetailApiService.retractTask(RequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Object>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    public void parseAudioUrl(String hash, String extension, final ILoadDataCallback<AudioUrlInfo> callback) {
        Map<String, String> paramsMap = RequestHelper.commonRequestBody();
        paramsMap.put("hash", hash);
        paramsMap.put("extension", extension);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        // Declared as returning a plain String, so this response bypasses the DataResponseInfo
        // wrapper and its callback class.
        Call<String> adapterCall = mTaskDetailApiService.parseAudioUrl(RequestHelper.commonRequestHeader(), paramsMap);
        adapterCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null response, a non-2xx status, a null body and a parse error all go through
                // onFailure, which reports null.
                if (response == null) {
                    onFailure(call, null);
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    try {
                        AudioUrlInfo audioUrlInfo = new AudioUrlInfo();
                        JSONObject object = new JSONObject(response.body());
                        // A missing url field yields an empty string and still counts as success:
                        // a body of {} produces url "".
                        audioUrlInfo.url = object.optString("url", "");
                        callback.onLoadedSuccess(audioUrlInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onLoadedFailed(null);
            }
        });

    }
}
