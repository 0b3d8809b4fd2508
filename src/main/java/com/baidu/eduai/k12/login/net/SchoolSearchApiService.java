/*
 * Declares two Retrofit GET endpoints for finding schools: a keyword search that returns a
 * SchoolSearchInfo, and the full organisation list at api/orglist, which is the same path
 * LoginInterface.getSchoolList uses. Callers build both the header map and the query map.
 */
package com.baidu.eduai.k12.login.net;

import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SchoolSearchApiService {
    /**
     * getSchoollist
     *
     * @param headerParams Header加密参数
     * @param params       query参数
     */
    @GET("api/org/search")
    Call<DataResponseInfo<SchoolSearchInfo>> getSchoolListInfo(@HeaderMap Map<String, String> headerParams, @QueryMap Map<String, String> params);

    /**
     * getAllOrgList
     *
     * @param headerParams Header加密参数
     * @param params       query参数
     */
    @GET("api/orglist")
    Call<DataResponseInfo<ArrayList<SchoolModel>>> getAllSchoolListInfo(@HeaderMap Map<String, String> headerParams, @QueryMap Map<String, String> params);
}
