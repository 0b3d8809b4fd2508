/*
 * Declares one Retrofit GET endpoint, api/v2/college/catalog, which returns a list of
 * UniversityMajorInfo for the header and query maps the caller builds.
 */
package com.baidu.eduai.k12.login.net;

import com.baidu.eduai.k12.login.model.UniversityMajorInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UniversityMajorPopApiService {
    /**
     * getUniversityMajor
     *
     * @param headerParams Header加密参数
     * @param params       query参数
     */
    @GET("api/v2/college/catalog")
    Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> getUniversityMajorInfo(@HeaderMap Map<String, String> headerParams, @QueryMap Map<String, String> params);
}
