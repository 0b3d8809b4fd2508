/*
 * Loads the college major catalog for a popup view. The constructor registers itself with the
 * view, and start triggers one repository fetch. On success that fetch moves the view through
 * loading, refreshed data and loaded; on failure it moves through loading and then failed.
 */
package com.baidu.presenter;

import android.content.Context;

import com.baidu.UniversityMajorPopContract;
import com.baidu.data.UniversityMajorDataRepository;
import com.baidu.model.UniversityMajorInfo;

import java.util.ArrayList;

public class UniversityMajorPresenter implements UniversityMajorPopContract.Presenter {

    private Context mContext;
    private UniversityMajorPopContract.View mViewController;
    private UniversityMajorDataRepository mDataRepository;

    public UniversityMajorPresenter(Context context, UniversityMajorPopContract.View popupView) {
        mContext = context;
        mViewController = popupView;
        // Registration happens in the constructor, so the view already holds this presenter before
        // start runs.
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
        mViewController.onMajorPageLoading();
        mDataRepository.getMajorList(new ILoadDataCallback<ArrayList<UniversityMajorInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<UniversityMajorInfo> result) {
                // The list reaches the view before the loaded signal, so the data is in place when
                // loading ends.
                mViewController.onRefreshMajorPageView(result);
                mViewController.onMajorPageLoaded();
            }

            @Override
            public void onLoadedFailed(ArrayList<UniversityMajorInfo> result) {
                mViewController.onMajorPageLoadedFailed();
            }
        });
    }
}
