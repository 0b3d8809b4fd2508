/*
 * Backs the lesson settings screen. It starts from the selection passed in by the lesson page and
 * reuses the settings saved in preferences when phase, subject and version still match. Otherwise
 * it asks the repository for fresh settings data. Each item click requests data for the clicked
 * ids, and every result goes straight to the view's onRefreshPage.
 */
package com.baidu.eduai.k12.home.k12.presenter;

import android.content.Context;

import com.baidu.eduai.frame.util.PreferencesImpl;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.k12.K12LessonSettingPageContract;
import com.baidu.eduai.k12.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.k12.home.k12.view.K12LessonSettingActivity;
import com.baidu.eduai.k12.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;

public class K12LessonSettingPresenter implements K12LessonSettingPageContract.Presenter {
    private Context mContext;

    private K12LessonSettingPageContract.View mViewController;
    private K12LessonDataRepository mDataSource;
    private K12SelectedLessonInfo mHomeSelectedLessonInfo;
    private K12SettingLessonInfo mCurrentSelectedInfo;

    public K12LessonSettingPresenter(Context context, K12LessonSettingPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mDataSource = K12LessonDataRepository.getInstance();
    }

    @Override
    public void setHomeSelectedLessonInfo(K12SelectedLessonInfo lessonInfo) {
        mHomeSelectedLessonInfo = lessonInfo;
    }

    @Override
    public void start() {
        initCurrentSelectedInfo();
    }

    private void initCurrentSelectedInfo() {
        if(mHomeSelectedLessonInfo != null) {//如果home有已选择的课程则进入本地缓存判断是否一致
            mCurrentSelectedInfo = PreferencesImpl.getInstance().getObject(K12LessonSettingActivity.KEY_LESSON_SETTING_SELECTED_INFO, K12SettingLessonInfo.class);
            // The cached data is reused only when phase, subject and version all equal the lesson
            // page's ids. Grade is not compared.
            if(mCurrentSelectedInfo != null && mCurrentSelectedInfo.sel.phaseId.equals(mHomeSelectedLessonInfo.phaseId)
                    && mCurrentSelectedInfo.sel.subjectId.equals(mHomeSelectedLessonInfo.subjectId)
                    && mCurrentSelectedInfo.sel.versionId.equals(mHomeSelectedLessonInfo.versionId)) {//学段科目版本都与上次一样则刷新selected数据项
                // Only the grade id is taken from the lesson page's selection. The cached lists
                // are shown without a network request.
                mCurrentSelectedInfo.sel.gradeId = mHomeSelectedLessonInfo.gradeId;
                mViewController.onRefreshPage(mCurrentSelectedInfo);
            } else {//与上次不一致则进行接口调用
                getLessonSettingInfo(mHomeSelectedLessonInfo.phaseId, mHomeSelectedLessonInfo.gradeId, mHomeSelectedLessonInfo.subjectId, mHomeSelectedLessonInfo.versionId);
            }
        } else {//否则调用第一次接口初始化
            // With no selection from the lesson page, all four ids are sent as empty strings.
            getLessonSettingInfo("","","","");
        }
    }

    /**
     * Loading is shown before the request and ended in both callbacks. On failure, loading ends
     * before the error is shown.
     */
    public void getLessonSettingInfo(String phaseId, String gradeId, String subjectId, String versionId) {
        mViewController.onPageLoading();
        mDataSource.getLessonSettingInfo(phaseId, gradeId, subjectId, versionId, new ILoadDataCallback<K12SettingLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12SettingLessonInfo data) {
                mViewController.onRefreshPage(data);
                mViewController.onPageLoaded();
            }

            @Override
            public void onLoadedFailed(K12SettingLessonInfo data) {
                mViewController.onPageLoaded();
                mViewController.onPageLoadedError();
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(K12SettingLessonInfo lessonInfo) {
        // A null click is ignored. Otherwise the clicked ids are sent, and the whole page
        // refreshes from the response.
        if(lessonInfo != null) {
            getLessonSettingInfo(lessonInfo.sel.phaseId, lessonInfo.sel.gradeId, lessonInfo.sel.subjectId, lessonInfo.sel.versionId);
        }
    }
}
