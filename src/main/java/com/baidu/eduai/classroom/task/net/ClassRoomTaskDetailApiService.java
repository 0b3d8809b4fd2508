/*
 * Retrofit interface for the student task endpoints. It fetches a task's detail, saves a
 * submission, resolves an attachment download and cancels a submission. Each method takes
 * caller-built header and query maps; only uploadTaskInfo sends a request body instead. Methods
 * return unexecuted Calls, which callers run with execute or enqueue.
 */
package com.baidu.eduai.classroom.task.net;

import com.baidu.eduai.classroom.task.model.TaskDetailInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ClassRoomTaskDetailApiService {
    @GET("/api/n/ketang/studenttask/task-detail")
    Call<DataResponseInfo<TaskDetailInfo>> getTaskDetailInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("/api/n/ketang/studenttask/task-save")
    Call<DataResponseInfo<Object>> uploadTaskInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Returns a raw String, not the DataResponseInfo wrapper the other calls use.
     */
    @GET("/api/ketang/upload/attchDownload")
    Call<String> parseAudioUrl(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("/api/n/ketang/studenttask/task-cancel")
    Call<DataResponseInfo<Object>> retractTask(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
