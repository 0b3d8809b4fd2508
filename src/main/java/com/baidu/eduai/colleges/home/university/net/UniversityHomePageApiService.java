/*
 * Declares the Retrofit GETs for the university home page. One syncs the latest catalog into a
 * typed UniversitySyncCatalogInfo, and the other fetches the recommended list.
 */
package com.baidu.eduai.colleges.home.university.net;

import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UniversityHomePageApiService {

    @GET("api/n/user/action/latestcata")
    Call<DataResponseInfo<UniversitySyncCatalogInfo>> syncCatalogInfo(@HeaderMap Map<String, String> header,
                                                                      @QueryMap Map<String, String> queryMap);

    /**
     * Declared as Call<String>, so the body reaches the caller as raw text and is not unwrapped
     * through DataResponseInfo.
     */
    @GET("api/v2/college/recommend")
    Call<String> getUniversityHomePageListInfo(@HeaderMap Map<String, String> header,
                                               @QueryMap Map<String, String> queryMap);
}
