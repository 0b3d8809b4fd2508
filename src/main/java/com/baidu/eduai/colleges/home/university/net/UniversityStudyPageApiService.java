/*
 * Declares the Retrofit GETs that UniversityStudyNetDataSource calls for the study page: the
 * catalog list, catalog documents, and adding or removing a favorite. Each takes the common
 * headers and a signed query map built in that class, and every payload is wrapped in
 * DataResponseInfo.
 */
package com.baidu.eduai.colleges.home.university.net;

import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UniversityStudyPageApiService {

    /**
     * Without a leading slash, Retrofit appends this path to the base URL's own path.
     */
    @GET("api/v2/college/catalog")
    public Call<DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>>> getUniversityStudyCatalogInfo(@HeaderMap Map<String, String> header,
                                                                                                       @QueryMap Map<String, String> queryMap);

    @GET("api/v2/college/catalogdoc")
    public Call<DataResponseInfo<UniversityCatalogDetailInfo>> getCatalogDetailListInfo(@HeaderMap Map<String, String> header,
                                                                                        @QueryMap Map<String, String> queryMap);

    /**
     * Favor changes are GET requests, so eid, title and the other fields travel in the URL query;
     * unfav takes the same parameters.
     */
    @GET("api/v2/user/fav")
    public Call<DataResponseInfo<FavorDataRspInfo>> addResourceFavor(@HeaderMap Map<String, String> header,
                                                                     @QueryMap Map<String, String> queryMap);

    @GET("api/v2/user/unfav")
    public Call<DataResponseInfo<FavorDataRspInfo>> cancelResourceFavor(@HeaderMap Map<String, String> header,
                                                                        @QueryMap Map<String, String> queryMap);
}
