package com.baidu.eduai.classroom.home.net;

import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * 描述：作业主页相关请求数据接口
 */

public interface TaskHomeApiService {

    /**
     * 获取我的班级作业进度数据
     */
    @GET("api/n/ketang/studenttask/classtask")
    public Call<DataResponseInfo<ClassRoomTaskRspInfo>> getClassRoomTaskList(
            @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramsMap);


    /**
     * 获取我的待完成作业进度列表数据
     */
    @GET("api/n/ketang/studenttask/pendingtask")
    public Call<DataResponseInfo<ClassRoomTaskRspInfo>> getPendingTaskList(
            @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramsMap);


}
