/*
 * Entry point for common server calls shared by home screens. setResourceFavor picks the add or
 * cancel request on FavoriteNetDataSource from the wanted status. uploadChannelId builds, signs
 * and sends a channel-id report whose response goes to a DefaultResponseCallback and is not
 * returned. One lazily created instance holds the single network source.
 */
package com.baidu.eduai.frame.home.common.data;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.frame.home.common.ILoadDataCallback;
import com.baidu.eduai.frame.home.common.net.CommonResourceApiService;
import com.baidu.eduai.frame.home.model.FavorDataRspInfo;
import com.baidu.eduai.frame.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.ResponseInfo;
import com.baidu.eduai.sdk.http.net.DefaultResponseCallback;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CommonDataRepository {

    private static CommonDataRepository sInstance = null;

    private FavoriteNetDataSource mFavoriteNetSource;

    private CommonDataRepository() {
        mFavoriteNetSource = FavoriteNetDataSource.getInstance();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static CommonDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (CommonDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new CommonDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Wraps callback so the network layer can always call back even when the caller passed null;
     * true sends an add request, false sends a cancel request.
     */
    public void setResourceFavor(String eid, int etype, String title, int subType, boolean favorStatus, final ILoadDataCallback<FavorDataRspInfo> callback) {
        ILoadDataCallback<FavorDataRspInfo> favorCallback = new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo dataRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(dataRsp);
                }
            }
        };

        if (favorStatus) {
            mFavoriteNetSource.addResourceFavor(eid, etype, title, subType, favorCallback);
        } else {
            mFavoriteNetSource.cancelResourceFavor(eid, etype, title, subType, favorCallback);
        }
    }

    public void uploadChannelId(String cuid, String tags, String channelId) {
        CommonResourceApiService apiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", CommonResourceApiService.class);
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();

        // 业务请求参数Map
        Map<String, String> paramsMap = new HashMap<>(8);

        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(EduAiApplication.getApplication()
                .getApplicationContext(), cuid));
        // Appending "" makes a string, so a null tags or channelId is sent as the text "null".
        paramsMap.put("tags", tags + "");
        paramsMap.put("channelid", channelId + "");
        paramsMap.put("na", "android");
        paramsMap.put("version", "3");

        // The signature covers every parameter added so far, so api_sign is put in only
        // afterwards, and any new parameter must be added before this line.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        // Parameters go as a JSON request body; enqueue returns at once, so the caller gets no
        // result.
        Call<ResponseInfo> call = apiService.uploadChannelId(headMap, ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DefaultResponseCallback());
    }
}
