/*
 * Loads the university major list for a popup once start() is called, bracketing the request with
 * loading callbacks on the view. The presenter registers itself with the view in its constructor
 * and keeps no state beyond its collaborators.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;

import com.baidu.eduai.k12.login.UniversityMajorPopContract;
import com.baidu.eduai.k12.login.data.UniversityMajorDataRepository;
import com.baidu.eduai.k12.login.model.UniversityMajorInfo;

import java.util.ArrayList;

public class UniversityMajorPresenter implements UniversityMajorPopContract.Presenter {
    private Context mContext;
    private UniversityMajorPopContract.View mViewController;
    private UniversityMajorDataRepository mDataRepository;

    public UniversityMajorPresenter(Context context, UniversityMajorPopContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);
        mDataRepository = UniversityMajorDataRepository.getInstance();
    }

    @Override
    public void start() {
        getMajorList();
    }

    @Override
    public void end() {

    }

    @Override
    public void onLoadMajorInfo() {

    }

    private void getMajorList() {
        // The loading state is shown before the request starts. On success the data is pushed
        // before onMajorPageLoaded, and on failure only the failed callback fires.
        mViewController.onMajorPageLoading();
        mDataRepository.getMajorList(new ILoadDataCallback<ArrayList<UniversityMajorInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<UniversityMajorInfo> data) {
                mViewController.onRefreshMajorPageView(data);
                mViewController.onMajorPageLoaded();
            }

            @Override
            public void onLoadedFailed(ArrayList<UniversityMajorInfo> data) {
                mViewController.onMajorPageLoadedFailed();
            }
        });
    }
}
