package com.baidu.eduai.classroom.home.net;

import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.classroom.home.model.JoinClassRoomRspInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * 描述：班级主页相关请求数据接口
 */

public interface ClassRoomHomeApiService {

    /**
     * 获取班级列表数据
     */
    @GET("api/n/ketang/studentclassroom/getpageclass")
    public Call<DataResponseInfo<ClassRoomListRspInfo>> getClassRoomList(
            @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramsMap);

    /**
     * 学生加入班级
     */
    @GET("api/n/ketang/studentclassroom/add-classroom")
    public Call<DataResponseInfo<JoinClassRoomRspInfo>> joinClassRoom(
            @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramsMap);
}
