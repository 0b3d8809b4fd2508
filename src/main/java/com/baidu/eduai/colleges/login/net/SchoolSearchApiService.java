/*
 * Retrofit endpoints for schools: a search that returns one SchoolSearchInfo, and a full list
 * returned as SchoolModel entries.
 */
package com.baidu.eduai.colleges.login.net;

import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SchoolSearchApiService {


    /**
     * Search terms and other request fields travel in the query map.
     */
    @GET("api/org/search")
    Call<DataResponseInfo<SchoolSearchInfo>> getSchoolListInfo(@HeaderMap Map<String, String> header,
                                                               @QueryMap Map<String, String> param);


    /**
     * The caller supplies both the headers and the parameters as whole maps.
     */
    @GET("api/orglist")
    Call<DataResponseInfo<ArrayList<SchoolModel>>> getAllSchoolListInfo(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> param);
}
