/*
 * Declares the version lookup relative to the base URL given to EduAiRetrofitHelper, with the
 * channel sent as a query parameter.
 */
package com.baidu.eduai.update;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApiService {

    /**
     * data: the newest version name offered to the channel.
     */
    @GET("api/app/version")
    Call<DataResponseInfo<String>> latestVersion(@Query("channel") String channel);
}
