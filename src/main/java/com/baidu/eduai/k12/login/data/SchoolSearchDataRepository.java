/*
 * Forwards school-search requests to the shared SchoolSearchDataNetSource. Each caller callback is
 * wrapped in one that passes success and failure data through unchanged. The single instance
 * fetches the net source once in its constructor, so both methods use the same Retrofit service.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;

import java.util.ArrayList;

public class SchoolSearchDataRepository {
    private static SchoolSearchDataRepository sInstance = null;
    private SchoolSearchDataNetSource mNetSource = null;
    /**
     * Lazily builds the single repository under a class lock. It re-checks null inside the lock so
     * that concurrent first calls create only one.
     */
    public static SchoolSearchDataRepository getInstance(){
        if (sInstance == null){
            synchronized (SchoolSearchDataRepository.class){
                if (sInstance == null){
                    sInstance = new SchoolSearchDataRepository();
                }
            }
        }
        return sInstance;
    }

    private SchoolSearchDataRepository(){
        mNetSource = SchoolSearchDataNetSource.getInstance();
    }

    /**
     * keyWord is sent as the query parameter. The wrapper adds no caching or transformation, so
     * failure data is null exactly when the net source passes null.
     */
    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> netDataCallBack, String phase, String keyWord, String type){
        mNetSource.getSchoolList(new ILoadDataCallback<SchoolSearchInfo>() {
            @Override
            public void onLoadedSuccess(SchoolSearchInfo data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(SchoolSearchInfo data) {
                netDataCallBack.onLoadedFailed(data);
            }
        }, phase, keyWord, type);
    }

    /**
     * Passes query through unchanged, and the result list reaches the caller as the net source
     * delivered it.
     */
    public void getAllSchoolList(final ILoadDataCallback<ArrayList<SchoolModel>> netDataCallBack, String query) {
        mNetSource.getAllSchoolList(new ILoadDataCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onLoadedSuccess(ArrayList<SchoolModel> data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(ArrayList<SchoolModel> data) {
                netDataCallBack.onLoadedFailed(data);
            }
        },query);
    }
}
