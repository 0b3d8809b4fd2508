/*
 * Loads the list of university majors from a shared repository as soon as the presenter is started
 * and maps the outcome onto the view's loading, loaded and failed states. start() is the only
 * caller of getMajorList, and onLoadMajorInfo does nothing.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.login.UniversityMajorPopContract;
import com.baidu.eduai.colleges.login.data.UniversityMajorDataRepository;
import com.baidu.eduai.colleges.login.model.UniversityMajorInfo;

import java.util.ArrayList;

public class UniversityMajorPresenter implements UniversityMajorPopContract.Presenter {
    private Context mContext;
    private UniversityMajorPopContract.View mViewController;

    private UniversityMajorDataRepository mDataRepository;

    public UniversityMajorPresenter(Context context, UniversityMajorPopContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);

        // The repository comes from getInstance, so every presenter instance works on the same
        // repository object.
        mDataRepository = UniversityMajorDataRepository.getInstance();
    }

    @Override
    public void start() {
        getMajorList();
    }

    @Override
    public void end() {

    }

    private void getMajorList() {
        // The loading state is shown first; on success the list is drawn before the loaded state
        // is set, and on failure the data passed back is ignored.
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

    @Override
    public void onLoadMajorInfo() {

    }
}
