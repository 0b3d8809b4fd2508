/*
 * Loads the university home page and the synchronized catalogue through a lazily created singleton
 * Retrofit service. The home page response is taken as a raw string and parsed by hand. Items with
 * etype 10 are grouped sections: a "daily" section fills a day list and records its position, and
 * a "skill" section fills a week list and records its position. Every other item goes into the
 * main list. Any missing body, non-success code, absent list or parse exception ends in
 * onLoadedFailed(null). syncCatalogInfo uses the typed DataResponseCallback path instead.
 */
package com.baidu.eduai.colleges.home.university.data;

import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.PageIndexInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.colleges.home.university.net.UniversityHomePageApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UniversityHomePageNetDataSource {

    /**
     * Shared by all callers after the first getInstance call, together with the single service
     * built in the constructor.
     */
    private static UniversityHomePageNetDataSource sInstance;
    private UniversityHomePageApiService mApiService;

    public static UniversityHomePageNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (UniversityHomePageNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new UniversityHomePageNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private UniversityHomePageNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", UniversityHomePageApiService.class);
    }

    /**
     * pn and rn are sent as decimal strings and signed together with the common body. Because the
     * reply is parsed manually, a change to its JSON layout must be matched in the code below.
     */
    public void getHomePageInfo(int pn, int rn, final ILoadDataCallback<UniversityHomePageInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("pn", "" + pn);
        paramsMap.put("rn", "" + rn);
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<String> adapterCall = mApiService.getUniversityHomePageListInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        adapterCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Each guard sends control to onFailure in this same anonymous callback, so every
                // early exit reports onLoadedFailed(null).
                if (response == null) {
                    onFailure(call, null);
                    return;
                }

                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }

                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                try {
                    JSONObject rspJson = new JSONObject(response.body());
                    // A missing "error" field reads as -1, and any value other than the success
                    // code is treated as failure.
                    int error = rspJson.optInt("error", -1);
                    if (error == ResponseCodeEnum.SUCCESS.code()) {
                        Gson gson = new Gson();
                        UniversityHomePageInfo homePageInfo = new UniversityHomePageInfo();
                        JSONObject dataJson = rspJson.optJSONObject("data");
                        // If "data" is absent, dataJson is null and this call throws a
                        // NullPointerException. The catch below turns that into a failure.
                        JSONObject pageIndexJson = dataJson.optJSONObject("pager");
                        // A missing pager still yields a non-null default PageIndexInfo, so
                        // callers can read paging without a null check.
                        if (pageIndexJson == null) {
                            homePageInfo.pageIndexInfo = new PageIndexInfo();
                        } else {
                            homePageInfo.pageIndexInfo = gson.fromJson(pageIndexJson.toString(), PageIndexInfo.class);
                        }

                        JSONArray listJsonArray = dataJson.optJSONArray("list");
                        // The main list is created only here; a response with no "list" array
                        // takes the else branch and reports failure.
                        if (listJsonArray != null) {

                            homePageInfo.homePageList = new ArrayList<>();
                            for (int i = 0; i < listJsonArray.length(); i++) {
                                JSONObject itemJson = listJsonArray.getJSONObject(i);
                                int type = itemJson.optInt("etype", -1);
                                // Items with no etype default to -1 and are dropped.
                                if (type < 0) {
                                    continue;
                                }

                                // etype 10 is a grouped section whose content depends on its "type"
                                if (type == 10) {
                                    String subType = itemJson.optString("type");
                                    if (TextUtils.isEmpty(subType)) {
                                        continue;
                                    }
                                    if (subType.equals("daily")) {
                                        // The index counts raw array positions, skipped items
                                        // included. For items [etype 1, etype 10 daily, etype 2],
                                        // dayIndex is 1 while homePageList holds two entries.
                                        homePageInfo.dayIndex = i;
                                        String moreUrl = itemJson.optString("more", "");
                                        JSONArray dayJsonArray = itemJson.optJSONArray("list");
                                        TypeToken<ArrayList<HomePageResourceListItemInfo>> typeToken = new TypeToken<ArrayList<HomePageResourceListItemInfo>>() {
                                        };
                                        // If the section has no "list", dayJsonArray is null,
                                        // toString throws, and the whole load fails through the
                                        // catch.
                                        homePageInfo.dayPageList = gson.fromJson(dayJsonArray.toString(), typeToken.getType());
                                        // Every daily item gets the section's "more" link, or an
                                        // empty string when the link is missing.
                                        for (HomePageResourceListItemInfo tmpInfo : homePageInfo.dayPageList) {
                                            tmpInfo.moreUrl = moreUrl;
                                        }
                                    }

                                    // A "skill" section records its raw position in weekIndex and
                                    // fills weekPageList the same way. A subtype other than daily
                                    // or skill adds nothing.
                                    if (subType.equals("skill")) {
                                        homePageInfo.weekIndex = i;
                                        JSONArray dayJsonArray = itemJson.optJSONArray("list");
                                        TypeToken<ArrayList<UniversitySkillResourceInfo>> typeToken = new TypeToken<ArrayList<UniversitySkillResourceInfo>>() {
                                        };
                                        homePageInfo.weekPageList = gson.fromJson(dayJsonArray.toString(), typeToken.getType());

                                    }

                                } else {
                                    // Any non-negative etype other than 10 is mapped into a list
                                    // item and kept in array order.
                                    HomePageResourceListItemInfo itemData = gson.fromJson(itemJson.toString(), HomePageResourceListItemInfo.class);
                                    homePageInfo.homePageList.add(itemData);
                                }
                            }

                            callback.onLoadedSuccess(homePageInfo);

                        } else {
                            onFailure(call, null);
                        }

                    } else {
                        onFailure(call, null);
                    }

                } catch (Exception e) {
                    // Any exception from JSON access or Gson mapping is printed and reported as a
                    // plain failure, so partial results are discarded.
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is ignored, so Retrofit failures and the local null-argument calls
                // above look the same to the callback.
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     * Sends only the common body plus its signature. As in the other methods, the payload or error
     * data is unwrapped before it reaches the callback, and a transport failure reports null.
     */
    public void syncCatalogInfo(final ILoadDataCallback<UniversitySyncCatalogInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<UniversitySyncCatalogInfo>> call = mApiService.syncCatalogInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<UniversitySyncCatalogInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UniversitySyncCatalogInfo>> call, DataResponseInfo<UniversitySyncCatalogInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UniversitySyncCatalogInfo>> call, DataResponseInfo<UniversitySyncCatalogInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UniversitySyncCatalogInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

}
