/*
 * Binds a user id to an organization id on the remote API and reports the result through an
 * ILoadDataCallback, using one lazily created shared instance. It builds the common parameters,
 * adds the two ids, signs the map, then sends it as a JSON request body with the common
 * educational header. Server-reported errors pass the error response to onLoadedFailed, and
 * transport failures pass null.
 */
package com.baidu.eduai.colleges.home.university.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.BindEducationalAccountInfo;
import com.baidu.eduai.colleges.home.university.net.CollegesLoginApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class CollegesLoginDataSource {

    /**
     * Built once in the constructor and reused for every bind request.
     */
    private CollegesLoginApiService mApiService;

    private static CollegesLoginDataSource sInstance;

    /**
     * Creates the instance on first use with a check, lock and recheck sequence, so later calls
     * skip the lock.
     */
    public static CollegesLoginDataSource getInstance() {
        if (sInstance == null) {
            synchronized (CollegesLoginDataSource.class) {
                if (sInstance == null) {
                    sInstance = new CollegesLoginDataSource();
                }
            }
        }
        return sInstance;
    }

    private CollegesLoginDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", CollegesLoginApiService.class);
    }

    /**
     *
     * @param uid  uid
     * @param orgId  orgId
     * @param callback  回调
     */
    public void bindEducationalAccount(String uid, String orgId,
                                       final ILoadDataCallback<DataResponseInfo<BindEducationalAccountInfo>> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Concatenation turns a null uid or orgId into the text "null", which is then signed and
        // sent.
        paramsMap.put("origin_uid", "" + uid);
        paramsMap.put("org_id", "" + orgId);
        // Signing must happen after both ids are added, because the signature is computed from the
        // map as it stands here.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        // The signed map, including api_sign, is converted to a JSON request body here rather than
        // sent as separate fields.
        Call<DataResponseInfo<BindEducationalAccountInfo>> call =
                mApiService.loginEducationalAccountSuccess(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<BindEducationalAccountInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindEducationalAccountInfo>> call,
                                  DataResponseInfo<BindEducationalAccountInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<BindEducationalAccountInfo>> call,
                                DataResponseInfo<BindEducationalAccountInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindEducationalAccountInfo>> call, ResponseException t) {
                // The exception is discarded, so a null failure argument means the request never
                // produced a response.
                callback.onLoadedFailed(null);
            }
        });
    }

}
