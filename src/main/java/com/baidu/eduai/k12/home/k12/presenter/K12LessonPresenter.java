/*
 * Drives the K12 lesson page. On start it picks the current grade, phase, subject and version
 * selection from the first source that has one: the home-sync target in the global store, then the
 * saved settings preference, then the logged-in user's info. It shows that selection in the tip
 * view and asks the repository for the lecture list. A selection returned from the settings screen
 * replaces the current one, and the first such change snapshots the earlier selection so the reset
 * action can restore it. The view gets loading, loaded, failed and refresh callbacks around each
 * request.
 */
package com.baidu.eduai.k12.home.k12.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.frame.util.PreferencesImpl;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.k12.K12LessonPageContract;
import com.baidu.eduai.k12.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.home.k12.view.K12LessonSettingActivity;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.trace.EventTraceLog;

import java.util.List;

public class K12LessonPresenter implements K12LessonPageContract.Presenter {
    private static final String TAG = "K12LessonPresenter";
    private Context mContext;
    private K12LessonPageContract.View mViewController;
    private K12LessonDataRepository mDataSource;
    /**
     * Selection whose ids drive every lecture request. It is replaced when settings return a
     * different selection and when the user resets.
     */
    private K12SelectedLessonInfo mCurrentSelectedLessonInfo;
    private boolean mIsOriginInfoValid;//是否是有效的原始数据
    /**
     * Copy of the selection held before the first accepted settings change. It stays null until
     * such a change happens.
     */
    private K12SelectedLessonInfo mOriginalLessonInfo;
    private boolean mIsOriginalSaved;//原来的数据是否已保存

    public K12LessonPresenter(Context context, K12LessonPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        // The view is given this presenter right away, so it can call back before start() runs.
        mViewController.setPresenter(this);
        mDataSource = K12LessonDataRepository.getInstance();
    }

    @Override
    public void start() {
        initSelectedLessonInfo();
        // Validity is checked once, on the startup selection only. For example, a user-info
        // selection with an empty versionId makes this false, so later settings changes never call
        // onLessonInfoChanged(true).
        mIsOriginInfoValid = isLessonInfoValid(mCurrentSelectedLessonInfo);
        getLectureInfo();
    }

    /**
     * Sources are tried in a fixed order and the first non-null one wins. An empty
     * K12SelectedLessonInfo is the last fallback, so mCurrentSelectedLessonInfo is never null
     * after this.
     */
    private void initSelectedLessonInfo() {
        K12SelectedLessonInfo lessonInfo = getSyncTargetLessonInfo();
        if (lessonInfo == null) {
            lessonInfo = getSettingLessonInfo();
        }
        if (lessonInfo == null) {
            lessonInfo = getUserLessonInfo();
        }
        if (lessonInfo == null) {
            lessonInfo = new K12SelectedLessonInfo();
        }
        mCurrentSelectedLessonInfo = lessonInfo;
        // The tip view gets the display names, not the ids.
        mViewController.onRefreshLessonTipView(mCurrentSelectedLessonInfo.grade, mCurrentSelectedLessonInfo.phase, mCurrentSelectedLessonInfo.subject, mCurrentSelectedLessonInfo.version);
    }

    /**
     * Returns null unless the stored object is a K12TargetLessonInfo that reports hasLessonInfo()
     * and has both cid and explain. Display names come from explain, and ids come from cid.
     */
    private K12SelectedLessonInfo getSyncTargetLessonInfo() {
        K12SelectedLessonInfo lessonInfo = null;
        Object obj = GlobalInfoStore.getInstance().get(K12HomePagePresenter.K12_TARGET_LESSON_KEY);
        if (obj != null && obj instanceof K12TargetLessonInfo && ((K12TargetLessonInfo) obj).hasLessonInfo()) {
            K12TargetLessonInfo lessonSyncInfo = (K12TargetLessonInfo) obj;
            if (lessonSyncInfo.cid != null && lessonSyncInfo.explain != null) {
                lessonInfo = new K12SelectedLessonInfo();
                lessonInfo.grade = lessonSyncInfo.explain.grade;
                lessonInfo.phase = lessonSyncInfo.explain.phase;
                lessonInfo.subject = lessonSyncInfo.explain.subject;
                lessonInfo.version = lessonSyncInfo.explain.version;

                lessonInfo.gradeId = lessonSyncInfo.cid.grade;
                // Concatenating with "" turns cid.phase into text, because phaseId is compared and
                // checked as a string elsewhere.
                lessonInfo.phaseId = lessonSyncInfo.cid.phase + "";
                lessonInfo.subjectId = lessonSyncInfo.cid.subject;
                lessonInfo.versionId = lessonSyncInfo.cid.version;

                lessonInfo.sourceType = K12SelectedLessonInfo.SOURCE_HOME_SYNC;
            }
        }
        return lessonInfo;
    }

    /**
     * Ids are copied directly from the persisted sel block. Each display name is looked up by id
     * in its category list, so an id missing from its list gives an empty name.
     */
    private K12SelectedLessonInfo getSettingLessonInfo() {
        K12SelectedLessonInfo lessonInfo = null;
        K12SettingLessonInfo settingSelectedInfo = PreferencesImpl.getInstance().getObject(K12LessonSettingActivity.KEY_LESSON_SETTING_SELECTED_INFO, K12SettingLessonInfo.class);
        if (settingSelectedInfo != null) {
            lessonInfo = new K12SelectedLessonInfo();
            lessonInfo.gradeId = settingSelectedInfo.sel.gradeId;
            lessonInfo.phaseId = settingSelectedInfo.sel.phaseId;
            lessonInfo.subjectId = settingSelectedInfo.sel.subjectId;
            lessonInfo.versionId = settingSelectedInfo.sel.versionId;

            lessonInfo.grade = findValue(settingSelectedInfo.sel.gradeId, settingSelectedInfo.grade);
            lessonInfo.phase = findValue(settingSelectedInfo.sel.phaseId, settingSelectedInfo.phase);
            lessonInfo.subject = findValue(settingSelectedInfo.sel.subjectId, settingSelectedInfo.subject);
            lessonInfo.version = findValue(settingSelectedInfo.sel.versionId, settingSelectedInfo.version);
            lessonInfo.sourceType = K12SelectedLessonInfo.SOURCE_LESSON_SETTING;
        }
        return lessonInfo;
    }

    /**
     * Ids come from the user's grade, phase, subject and ver fields. Names are filled only when
     * userCid exists; otherwise they keep the defaults of a new K12SelectedLessonInfo.
     */
    private K12SelectedLessonInfo getUserLessonInfo() {
        K12SelectedLessonInfo lessonInfo = null;
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo != null) {
            lessonInfo = new K12SelectedLessonInfo();
            lessonInfo.gradeId = userInfo.grade;
            lessonInfo.phaseId = userInfo.phase;
            lessonInfo.subjectId = userInfo.subject;
            lessonInfo.versionId = userInfo.ver;
            if (userInfo.userCid != null) {
                lessonInfo.grade = userInfo.userCid.grade;
                lessonInfo.phase = userInfo.userCid.phase;
                lessonInfo.subject = userInfo.userCid.subject;
                lessonInfo.version = userInfo.userCid.version;
            }
            lessonInfo.sourceType = K12SelectedLessonInfo.SOURCE_USER_INFO;
        }
        return lessonInfo;
    }

    /**
     * Linear search that returns the value of the first entry whose id equals the given id. It
     * returns "" for a null or empty list, an empty id, or no match. For example, id "3" against
     * entries with ids "1" and "3" gives the second entry's value.
     */
    private String findValue(String id, List<K12SettingLessonInfo.KeyValue> infoList) {
        if (infoList == null || infoList.isEmpty() || TextUtils.isEmpty(id)) {
            return "";
        }
        String value = "";
        for (K12SettingLessonInfo.KeyValue keyValue : infoList) {
            if (id.equals(keyValue.id)) {
                value = keyValue.value;
                break;
            }
        }
        return value;
    }

    private void getLectureInfo() {
        mViewController.onLessonListLoading();
        // Rebuilds the selection if it is missing, so the request below never reads a null
        // selection.
        if (mCurrentSelectedLessonInfo == null) {
            initSelectedLessonInfo();
        }
        // The ids are passed in the order phase, subject, version, grade, followed by 0.
        mDataSource.getK12LectureInfo(mCurrentSelectedLessonInfo.phaseId, mCurrentSelectedLessonInfo.subjectId, mCurrentSelectedLessonInfo.versionId, mCurrentSelectedLessonInfo.gradeId, 0, new ILoadDataCallback<K12LectureInfo>() {
            @Override
            public void onLoadedSuccess(K12LectureInfo data) {
                mViewController.onLessonListLoaded();
                // Only for a home-sync selection, the global target is read again when the
                // response arrives. Its unit and lesson are attached to the response's sel, so the
                // view receives them with the list.
                if(mCurrentSelectedLessonInfo != null && mCurrentSelectedLessonInfo.sourceType == K12SelectedLessonInfo.SOURCE_HOME_SYNC) {
                    Object obj = GlobalInfoStore.getInstance().get(K12HomePagePresenter.K12_TARGET_LESSON_KEY);
                    if (obj != null && obj instanceof K12TargetLessonInfo && ((K12TargetLessonInfo) obj).hasLessonInfo()) {
                        K12TargetLessonInfo lessonSyncInfo = (K12TargetLessonInfo) obj;
                        if (lessonSyncInfo.cid != null) {
                            K12LectureInfo.Sel sel = new K12LectureInfo.Sel();
                            sel.unite = lessonSyncInfo.cid.unit;
                            sel.lesson = lessonSyncInfo.cid.lesson;
                            data.sel = sel;
                        }
                    }
                }
                mViewController.onRefreshLessonListView(data);
            }

            @Override
            public void onLoadedFailed(K12LectureInfo data) {
                // On failure the failed state is shown first, then loading is ended.
                mViewController.onLessonListFailed();
                mViewController.onLessonListLoaded();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request code is handled. resultCode and the intent are ignored, and
        // the new selection is read from the preference the settings screen saved.
        if (requestCode == SETTING_LESSON_CODE) {
            K12SelectedLessonInfo currentLessonInfo = getSettingLessonInfo();
            if(checkSelectedLessonStatus(currentLessonInfo)) {
                // The snapshot is taken only once, so reset goes back to the pre-settings
                // selection, not the previous one. For example, with selections A then B then C,
                // reset restores A.
                if(!mIsOriginalSaved) {
                    saveOriginalLessonInfo(mCurrentSelectedLessonInfo);
                }
                // The view is told the selection changed only if the startup selection had all
                // four ids.
                if(mIsOriginInfoValid) {
                    mViewController.onLessonInfoChanged(true);
                }
                // The new selection is shown and reloaded only after the snapshot is taken, so the
                // snapshot holds the old values.
                mCurrentSelectedLessonInfo = currentLessonInfo;
                mViewController.onRefreshLessonTipView(mCurrentSelectedLessonInfo.grade, mCurrentSelectedLessonInfo.phase, mCurrentSelectedLessonInfo.subject, mCurrentSelectedLessonInfo.version);
                getLectureInfo();
            }
        }
    }

    /**
     * Returns true when there is no current selection. Returns false when settings returned
     * nothing or when all four ids equal the current ones. For example, only gradeId changing from
     * "1" to "2" counts as a change.
     */
    private boolean checkSelectedLessonStatus(K12SelectedLessonInfo currentLessonInfo) {
        boolean isChanged = true;
        if(mCurrentSelectedLessonInfo != null) {
            if(currentLessonInfo == null) {
                isChanged = false;
            } else if(mCurrentSelectedLessonInfo.gradeId.equals(currentLessonInfo.gradeId) && mCurrentSelectedLessonInfo.phaseId.equals(currentLessonInfo.phaseId)
                    && mCurrentSelectedLessonInfo.subjectId.equals(currentLessonInfo.subjectId) && mCurrentSelectedLessonInfo.versionId.equals(currentLessonInfo.versionId)) {
                isChanged = false;
            }
        }
        return isChanged;
    }

    /**
     * True only when the object exists and all four ids are non-empty. Display names are not
     * checked.
     */
    private boolean isLessonInfoValid(K12SelectedLessonInfo lessonInfo) {
        return lessonInfo != null && !TextUtils.isEmpty(lessonInfo.gradeId) && !TextUtils.isEmpty(lessonInfo.phaseId) && !TextUtils.isEmpty(lessonInfo.subjectId) && !TextUtils.isEmpty(lessonInfo.versionId);
    }

    /**
     * Copies the four names and four ids into a new object instead of keeping the reference, then
     * marks the snapshot as taken.
     */
    private void saveOriginalLessonInfo(K12SelectedLessonInfo originLessonInfo) {
        mOriginalLessonInfo = new K12SelectedLessonInfo();
        mOriginalLessonInfo.grade = originLessonInfo.grade;
        mOriginalLessonInfo.phase = originLessonInfo.phase;
        mOriginalLessonInfo.subject = originLessonInfo.subject;
        mOriginalLessonInfo.version = originLessonInfo.version;

        mOriginalLessonInfo.gradeId = originLessonInfo.gradeId;
        mOriginalLessonInfo.phaseId = originLessonInfo.phaseId;
        mOriginalLessonInfo.subjectId = originLessonInfo.subjectId;
        mOriginalLessonInfo.versionId = originLessonInfo.versionId;
        mIsOriginalSaved = true;
    }

    @Override
    public void onLessonItemClick(String title, String url, String unitId, String lessonId) {
        // Opens the detail screen for the clicked resource, then records a click event.
        K12DetailActivity.startSelf(mContext, title, url, unitId, lessonId);
        EventTraceLog.onK12LessonResItemClick();
    }

    @Override
    public void onSettingLessonClick(Fragment fragment) {
        // Hands the current selection to the settings screen. Its result comes back through
        // onActivityResult with SETTING_LESSON_CODE.
        K12LessonSettingActivity.startSelfForResult(fragment, SETTING_LESSON_CODE, mCurrentSelectedLessonInfo);
    }

    @Override
    public void onResetLessonClick() {
        // Clears the changed state, then makes the snapshot object itself the current selection
        // and reloads. mIsOriginalSaved stays true, so later changes keep this same snapshot.
        mViewController.onLessonInfoChanged(false);
        mViewController.onRefreshLessonTipView(mOriginalLessonInfo.grade, mOriginalLessonInfo.phase, mOriginalLessonInfo.subject, mOriginalLessonInfo.version);
        mCurrentSelectedLessonInfo = mOriginalLessonInfo;
        getLectureInfo();
    }

    @Override
    public String onGetOriginalLessonInfo() {
        // Builds the grade, a newline, then subject and version with no separator between them.
        // Returns "" when no snapshot exists.
        StringBuilder sb = new StringBuilder();
        if(mOriginalLessonInfo != null) {
            sb.append(mOriginalLessonInfo.grade).append("\n").append(mOriginalLessonInfo.subject).append(mOriginalLessonInfo.version);
        }
        return sb.toString();
    }

    @Override
    public void destroy() {

    }

    /**
     * One request code shared by the settings launch and the result check.
     */
    public static final int SETTING_LESSON_CODE = 1000;
}
