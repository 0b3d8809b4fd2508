/*
 * Sends the study page's network requests through one Retrofit service that is built once: the
 * catalog list, catalog document search and favorite changes. Each public method starts from the
 * common request parameters, adds its own fields, signs the map last as api_sign, attaches the
 * common headers and enqueues the call. Outcomes reach an ILoadDataCallback in three ways. A
 * successful response hands its data to onLoadedSuccess, a server error response hands its data to
 * onLoadedFailed, and a transport failure calls onLoadedFailed with null.
 */
package com.baidu.eduai.colleges.home.university.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.university.net.UniversityStudyPageApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds no per-request state; the one instance field is the service created in the constructor, so
 * every request shares it.
 */
public class UniversityStudyNetDataSource {

    private static UniversityStudyNetDataSource sInstance;
    private UniversityStudyPageApiService mApiService;

    /**
     * Creates the instance on first use; the second null check inside the class lock stops two
     * threads that both passed the first check from each building an instance.
     */
    public static UniversityStudyNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (UniversityStudyNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new UniversityStudyNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private UniversityStudyNetDataSource() {
        // Every endpoint path in UniversityStudyPageApiService is resolved against the base URL
        // given here.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", UniversityStudyPageApiService.class);
    }

    public void getStudyCatalogInfo(final ILoadDataCallback<ArrayList<UniversityStudyCatalogInfo>> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // The signature is computed from the map as filled so far, so it has to be put after every
        // other parameter; a key added later would not have been seen by eduaiSign.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>>> call = mApiService.getUniversityStudyCatalogInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        // enqueue returns at once and runs the request in the background; the anonymous callback
        // receives the outcome later.
        call.enqueue(new DataResponseCallback<ArrayList<UniversityStudyCatalogInfo>>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>>> call, DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>> response) {
                // Only the data payload is forwarded; the rest of the response wrapper is dropped.
                callback.onLoadedSuccess(response.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>>> call, DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>> error) {
                // A server-side error still carries a wrapper, so its data, which may be null, is
                // passed on.
                callback.onLoadedFailed(error.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<UniversityStudyCatalogInfo>>> call, ResponseException e) {
                // A transport failure has no response, so null is passed and the ResponseException
                // is discarded; onLoadedFailed implementations must accept null.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * pn, rn, lm and order are sent as decimal strings, and the two flags as "1" or "0"; for
     * example pn 2, rn 20, is985 true and isSelfSchool false become pn=2, rn=20, is_985=1,
     * is_own_school=0.
     */
    public void getCatalogDetailListInfo(
            final String id,
            final String mainCatalogName,
            final String subCatalogName,
            int pn,
            int rn,
            int lm,
            int order,
            boolean is985,
            boolean isSelfSchool,
            final String firstCatalogId,
            final String secondCatalogId,
            final ILoadDataCallback<UniversityCatalogDetailInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Joins both catalog names with one space, so "Math" and "Algebra" give "Math Algebra";
        // Java concatenation turns a null name into the text "null".
        paramsMap.put("query", mainCatalogName + " " + subCatalogName);
        paramsMap.put("id", id);
        paramsMap.put("pn", "" + pn);
        paramsMap.put("rn", "" + rn);
        paramsMap.put("lm", "" + lm);
        paramsMap.put("order", "" + order);
        paramsMap.put("is_985", is985 ? "1" : "0");
        paramsMap.put("is_own_school", isSelfSchool ? "1" : "0");
        // These three values are fixed and do not depend on any argument.
        paramsMap.put("pg", "0");
        paramsMap.put("pb", "0");
        paramsMap.put("pe", "10000");
        // Joins the three ids with underscores, so 10, 20 and 30 give "10_20_30".
        paramsMap.put("subject", firstCatalogId + "_" + secondCatalogId + "_" + id);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<UniversityCatalogDetailInfo>> call = mApiService.getCatalogDetailListInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<UniversityCatalogDetailInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<UniversityCatalogDetailInfo>> call, DataResponseInfo<UniversityCatalogDetailInfo> response) {
                callback.onLoadedSuccess(response.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UniversityCatalogDetailInfo>> call, DataResponseInfo<UniversityCatalogDetailInfo> error) {
                callback.onLoadedFailed(error.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UniversityCatalogDetailInfo>> call, ResponseException e) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Builds exactly the same parameter map as cancelResourceFavor; only the endpoint differs, so
     * a change to the request shape belongs in both.
     */
    public void addResourceFavor(String eid, int etype, String title, int tag,
                                 final ILoadDataCallback<FavorDataRspInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", eid);
        paramsMap.put("etype", etype + "");
        paramsMap.put("title", title);
        paramsMap.put("tag", tag + "");
        // version is always "3" for favor requests, whatever the arguments.
        paramsMap.put("version", "3");
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.addResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> response) {
                callback.onLoadedSuccess(response.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> error) {
                callback.onLoadedFailed(error.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException e) {
                callback.onLoadedFailed(null);
            }
        });
    }

    public void cancelResourceFavor(String eid, int etype, String title, int tag,
                                    final ILoadDataCallback<FavorDataRspInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", eid);
        paramsMap.put("etype", etype + "");
        paramsMap.put("title", title);
        paramsMap.put("tag", tag + "");
        paramsMap.put("version", "3");
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        // Same signed parameters as addResourceFavor, sent to the unfav endpoint instead.
        Call<DataResponseInfo<FavorDataRspInfo>> call = mApiService.cancelResourceFavor(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<FavorDataRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> response) {
                callback.onLoadedSuccess(response.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<FavorDataRspInfo>> call, DataResponseInfo<FavorDataRspInfo> error) {
                callback.onLoadedFailed(error.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<FavorDataRspInfo>> call, ResponseException e) {
                callback.onLoadedFailed(null);
            }
        });
    }

}
