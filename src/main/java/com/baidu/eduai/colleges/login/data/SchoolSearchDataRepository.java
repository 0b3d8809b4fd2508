/*
 * A singleton facade that the presenter-layer callback type goes through for school searches. Each
 * method forwards to the SchoolSearchDataNetSource singleton and wraps the caller's callback in
 * one that relays success and failure unchanged. The first getInstance call also creates the net
 * source.
 */
package com.baidu.eduai.colleges.login.data;

import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.colleges.login.presenter.ILoadDataCallback;

import java.util.ArrayList;

public class SchoolSearchDataRepository {
    private static SchoolSearchDataRepository sInstance = null;
    private SchoolSearchDataNetSource mNetSource;

    public static SchoolSearchDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (SchoolSearchDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new SchoolSearchDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The net source is fetched once here, so every repository call shares its single Retrofit
     * service.
     */
    private SchoolSearchDataRepository() {
        mNetSource = SchoolSearchDataNetSource.getInstance();
    }

    /**
     * keyWord becomes the net source's query parameter. The relay adds no caching or conversion,
     * so a null failure payload from a transport error reaches netDataCallBack as is.
     */
    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> netDataCallBack, String phase, String keyWord, String type) {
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
     * Same pass-through relay for the list of SchoolModel matching query.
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
        }, query);
    }
}
