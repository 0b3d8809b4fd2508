/*
 * Backs the lesson setting screen, starting from the selection handed over by the home page. If
 * the saved setting options match that selection's phase, subject and version, they are shown with
 * the grade taken from the home selection. Otherwise, options are fetched from the repository
 * using the selection's ids. setHomeSelectedLessonInfo has to be called before start(); without
 * it, the fetch is made with empty ids. Each item click fetches the options again for the clicked
 * selection.
 */
package com.baidu.eduai.home.k12.presenter;

import android.content.Context;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.k12.K12LessonSettingPageContract;
import com.baidu.eduai.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.home.model.K12SettingLessonInfo;
import com.baidu.eduai.util.PreferencesImpl;

public class K12LessonSettingPresenter implements K12LessonSettingPageContract.Presenter {

    private Context mContext;
    private K12LessonSettingPageContract.View mViewController;
    private K12LessonDataRepository mDataSource;

    /**
     * Selection passed in from the home page; when null, start() fetches with four empty ids.
     */
    private K12SelectedLessonInfo mHomeSelectedLessonInfo;
    private K12SettingLessonInfo mCurrentSelectedInfo;  //当前设置页面选中的信息

    /**
     * Unlike the home presenter, this constructor does not register itself with the view.
     */
    public K12LessonSettingPresenter(Context context, K12LessonSettingPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        mDataSource = K12LessonDataRepository.getInstance();
    }

    @Override
    public void setHomeSelectedLessonInfo(K12SelectedLessonInfo info) {
        this.mHomeSelectedLessonInfo = info;
    }

    @Override
    public void start() {
        initCurrentSelectedInfo();
    }

    private void initCurrentSelectedInfo() {
        if (mHomeSelectedLessonInfo != null) {
            //本地缓存的学段、科目、册别与外部传入的一致时使用缓存展示，否则重新从网上获取数据
            mCurrentSelectedInfo = PreferencesImpl.getInstance()
                    .getObject("key_lesson_setting_selected_info", K12SettingLessonInfo.class);
            // Grade is left out of the match. The cached object needs a non-null sel block.
            if (mCurrentSelectedInfo != null && mCurrentSelectedInfo.sel.phaseId.equals(mHomeSelectedLessonInfo.phaseId)
                    && mCurrentSelectedInfo.sel.subjectId.equals(mHomeSelectedLessonInfo.subjectId)
                    && mCurrentSelectedInfo.sel.versionId.equals(mHomeSelectedLessonInfo.versionId)) {
                // The grade is changed only in memory; the stored preference is not rewritten
                // here.
                mCurrentSelectedInfo.sel.gradeId = mHomeSelectedLessonInfo.gradeId;  //年级更新为外部传进来的
                mViewController.onRefreshPage(mCurrentSelectedInfo);
            } else {
                // Argument order here is phase, grade, subject, version.
                getLessonSettingInfo(mHomeSelectedLessonInfo.phaseId, mHomeSelectedLessonInfo.gradeId,
                        mHomeSelectedLessonInfo.subjectId, mHomeSelectedLessonInfo.versionId);
            }
        } else {
            getLessonSettingInfo("", "", "", "");
        }
    }

    public void getLessonSettingInfo(String phaseId, String gradeId, String subjectId, String versionId) {
        // On success the page is refreshed before loading ends; on failure loading ends before the
        // error is shown.
        mViewController.onPageLoading();
        mDataSource.getLessonSettingInfo(phaseId, gradeId, subjectId, versionId,
                new ILoadDataCallback<K12SettingLessonInfo>() {
                    @Override
                    public void onLoadedSuccess(K12SettingLessonInfo model) {
                        mViewController.onRefreshPage(model);
                        mViewController.onPageLoaded();
                    }

                    @Override
                    public void onLoadedFailed(K12SettingLessonInfo model) {
                        mViewController.onPageLoaded();
                        mViewController.onPageLoadedError();
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(K12SettingLessonInfo info) {
        if (info != null) {
            getLessonSettingInfo(info.sel.phaseId, info.sel.gradeId, info.sel.subjectId, info.sel.versionId);
        }
    }
}
