/*
 * Loads the university study catalog list into its view and opens the catalog page for a tapped
 * entry. start() and onLoadStudyDocInfo() run the same request. That request marks the view as
 * loading, and on success it delivers the list before clearing the loading state. On failure it
 * shows the failed state instead. The presenter registers itself with the view in its constructor
 * and keeps no state apart from the context, view and repository.
 */
package com.baidu.eduai.colleges.home.university.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.university.UniversityStudyPageContract;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.home.university.view.UniversityCatalogPageActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;

import java.util.ArrayList;

public class UniversityStudyPagePresenter implements UniversityStudyPageContract.Presenter {

    private Context mContext;
    private UniversityStudyPageContract.View mViewController;

    private UniversityDataRepository mDataRepository;

    public UniversityStudyPagePresenter(Context mContext, UniversityStudyPageContract.View mViewController) {
        this.mContext = mContext;
        this.mViewController = mViewController;
        this.mViewController.setPresenter(this);

        mDataRepository = UniversityDataRepository.getInstance();
    }

    @Override
    public void start() {
        getStudyCatalogInfo();
    }

    private void getStudyCatalogInfo() {
        mViewController.onStudyPageLoading();
        mDataRepository.getStudyCatalogInfo(new ILoadDataCallback<ArrayList<UniversityStudyCatalogInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<UniversityStudyCatalogInfo> data) {
                // Data is pushed before onStudyPageLoaded, so the view has the list when it leaves
                // the loading state. A null list is passed through unchanged.
                mViewController.onRefreshStudyPageView(data);
                mViewController.onStudyPageLoaded();
            }

            @Override
            public void onLoadedFailed(ArrayList<UniversityStudyCatalogInfo> data) {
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
        // itemData and its catalogValueInfo must be non-null, because the name is read without a
        // check.
        EventTraceLog.onUniversityStudyMainItemClick(itemData.catalogValueInfo.name);
    }

    @Override
    public void onLoadStudyDocInfo() {
        getStudyCatalogInfo();
    }
}
