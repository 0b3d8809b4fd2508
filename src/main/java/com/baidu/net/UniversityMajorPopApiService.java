/*
 * Single Retrofit GET endpoint that fetches the college catalog as a list of UniversityMajorInfo,
 * from caller-built headers and query parameters.
 */
package com.baidu.net;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.model.UniversityMajorInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UniversityMajorPopApiService {

    @GET("api/v2/college/catalog")
    Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> getUniversityMajorInfo(@HeaderMap Map<String, String> headers , @QueryMap Map<String, String> params);
}
