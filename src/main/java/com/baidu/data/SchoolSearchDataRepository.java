/*
 * Singleton facade over the school-search network source that forwards each call's arguments
 * unchanged and relays both callback outcomes to the caller's callback. The network source is
 * fetched once in the constructor, so every repository call shares the same service instance.
 */
package com.baidu.data;

import com.baidu.model.SchoolModel;
import com.baidu.model.SchoolSearchInfo;
import com.baidu.presenter.ILoadDataCallback;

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

    private SchoolSearchDataRepository() {
        mNetSource = SchoolSearchDataNetSource.getInstance();
    }

    /**
     * The keyword argument is sent as the query field. No caching or transformation is added, so
     * the null error payload from a transport failure reaches netDataCallBack as null.
     */
    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> netDataCallBack,
                              String phase, String keyWord, String type) {
        mNetSource.getSchoolList(new ILoadDataCallback<SchoolSearchInfo>() {
            @Override
            public void onLoadedSuccess(SchoolSearchInfo newsInfo) {
                netDataCallBack.onLoadedSuccess(newsInfo);
            }

            @Override
            public void onLoadedFailed(SchoolSearchInfo errInfo) {
                netDataCallBack.onLoadedFailed(errInfo);
            }
        }, phase, keyWord, type);
    }

    /**
     * Same relay for the all-schools search, and the list passed to either callback is the one
     * produced by the network source.
     */
    public void getAllSchoolList(final ILoadDataCallback<ArrayList<SchoolModel>> netDataCallBack,
                                 String query) {
        mNetSource.getAllSchoolList(new ILoadDataCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onLoadedSuccess(ArrayList<SchoolModel> newsInfo) {
                netDataCallBack.onLoadedSuccess(newsInfo);
            }

            @Override
            public void onLoadedFailed(ArrayList<SchoolModel> errInfo) {
                netDataCallBack.onLoadedFailed(errInfo);
            }
        }, query);
    }
}
