/*
 * Retrofit endpoint that loads the college catalog as a list of UniversityMajorInfo, wrapped in
 * DataResponseInfo.
 */
package com.baidu.eduai.colleges.login.net;

import com.baidu.eduai.colleges.login.model.UniversityMajorInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UniversityMajorPopApiService {

    /**
     * GET request; the caller supplies headers and query parameters as maps.
     */
    @GET("api/v2/college/catalog")
    Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> getUniversityMajorInfo(@HeaderMap Map<String, String> header,
                                                                                  @QueryMap Map<String, String> param);

}
