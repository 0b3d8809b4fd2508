/*
 * Loads the university study page's catalog list from the repository and passes it to the view,
 * for both start() and onLoadStudyDocInfo(). Each load shows the loading state first and ends it
 * in both callbacks. A click on an item opens its catalog page and logs the item's name.
 */
package com.baidu.eduai.home.university.presenter;

import android.content.Context;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.home.university.UniversityStudyPageContract;
import com.baidu.eduai.home.university.data.UniversityDataRepository;
import com.baidu.eduai.home.university.view.UniversityCatalogPageActivity;
import com.baidu.eduai.trace.TraceLog;

import java.util.ArrayList;

/**
 * 大学版文库Presenter
 */

public class UniversityStudyPagePresenter implements UniversityStudyPageContract.Presenter {

    private Context mContext;
    private UniversityStudyPageContract.View mViewController;

    private UniversityDataRepository mDataRepository;

    public UniversityStudyPagePresenter(Context context, UniversityStudyPageContract.View view) {
        mContext = context;
        mViewController = view;
        mViewController.setPresenter(this);

        mDataRepository = UniversityDataRepository.getInstance();
    }

    @Override
    public void start() {
        getStudyCatalogInfo();
    }

    /**
     * 获取大学版学习页数据
     */
    private void getStudyCatalogInfo() {
        mViewController.onStudyPageLoading();
        // The whole list comes in one request, with no paging.
        mDataRepository.getStudyCatalogInfo(new ILoadDataCallback<ArrayList<UniversityStudyCatalogInfo>>() {

            @Override
            public void onLoadedSuccess(ArrayList<UniversityStudyCatalogInfo> result) {
                mViewController.onRefreshStudyPageView(result);
                // Called after the data is passed in, on success and on failure alike, so the
                // loading state always ends.
                mViewController.onStudyPageLoaded();
            }

            @Override
            public void onLoadedFailed(ArrayList<UniversityStudyCatalogInfo> result) {
                mViewController.onStudyPageLoadedFailed();
                mViewController.onStudyPageLoaded();
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(UniversityStudyCatalogInfo itemData) {
        UniversityCatalogPageActivity.startSelf(mContext, itemData);

        // The trace call requires catalogValueInfo to be non-null.
        TraceLog.getInstance().onUniversityStudyMainItemClick(itemData.catalogValueInfo.name);
    }

    @Override
    public void onLoadStudyDocInfo() {
        // A retry runs the same load as start(), loading state included.
        getStudyCatalogInfo();
    }
}
