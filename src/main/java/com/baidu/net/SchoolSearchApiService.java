/*
 * Retrofit GET endpoints for finding schools: a filtered search that returns SchoolSearchInfo, and
 * a full organisation list that returns raw SchoolModel entries, both built from caller-supplied
 * headers and query maps.
 */
package com.baidu.net;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.model.SchoolModel;
import com.baidu.model.SchoolSearchInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SchoolSearchApiService {

    @GET("api/org/search")
    Call<DataResponseInfo<SchoolSearchInfo>> getSchoolListInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Same path and return type as LoginInterface.getSchoolList.
     */
    @GET("api/orglist")
    Call<DataResponseInfo<ArrayList<SchoolModel>>> getAllSchoolListInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

}
