/*
 * Drives the K12 lesson home page by choosing the current grade, phase, subject and version,
 * showing it, and loading the lecture list for it from the repository. start() takes that
 * selection from the first source that yields one: the schedule-sync target in the global store,
 * then the saved setting preferences, then the logged-in user's info. When the setting screen
 * returns a different saved selection, the presenter switches to it and reloads. The first time a
 * valid starting selection is replaced, a copy is kept so that onResetLessonClick can restore it.
 */
package com.baidu.eduai.home.k12.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.global.GlobalInfoStore;
import com.baidu.eduai.home.k12.K12LessonPageContract;
import com.baidu.eduai.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.home.k12.view.K12DetailActivity;
import com.baidu.eduai.home.k12.view.K12LessonSettingActivity;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.home.model.K12SettingLessonInfo;
import com.baidu.eduai.home.model.K12TargetLessonInfo;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.PreferencesImpl;
import com.baidu.model.UserInfo;

import java.util.List;

public class K12LessonPresenter implements K12LessonPageContract.Presenter {

    private static final String TAG = "K12LessonPresenter";
    /**
     * Request code passed to the setting screen; onActivityResult reacts only to this code.
     */
    public static final int SETTING_LESSON_CODE = 1000;
    private Context mContext;
    private K12LessonPageContract.View mViewController;
    private K12LessonDataRepository mDataSource;
    private K12SelectedLessonInfo mCurrentSelectedLessonInfo;
    /**
     * Recomputed in onActivityResult for each newly applied selection, so after the first change
     * it describes the selection that the next change will replace.
     */
    private boolean mIsOriginInfoValid;   //原始的年级科目册别是否有效
    private boolean mIsOriginalSaved;     //是否已缓存原始年级科目册别
    /**
     * Stays null until saveOriginalLessonInfo runs; onResetLessonClick reads its fields without a
     * null check.
     */
    private K12SelectedLessonInfo mOriginalLessonInfo;


    public K12LessonPresenter(Context context, K12LessonPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        mViewController.setPresenter(this);
        mDataSource = K12LessonDataRepository.getInstance();
    }

    @Override
    public void start() {
        // The selection must exist before the validity check on the next line reads it, and before
        // the lecture request uses its ids.
        initSelectedLessonInfo();
        mIsOriginInfoValid = isLessonInfoValid(mCurrentSelectedLessonInfo);
        getLectureInfo();
    }

    /**
     * Tries each source in turn and stops at the first non-null result; the empty fallback keeps
     * mCurrentSelectedLessonInfo non-null afterwards. The view receives the display names, not the
     * ids.
     */
    private void initSelectedLessonInfo() {
        K12SelectedLessonInfo info = getSyncTargetLessonInfo();  //同步日程的年级科目信息
        if (info == null) {
            info = getSettingLessonInfo();
        }

        if (info == null) {
            info = getUserLessonInfo();
        }

        if (info == null) {
            info =  new K12SelectedLessonInfo();
        }

        mCurrentSelectedLessonInfo = info;
        mViewController.onRefreshLessonTipView(mCurrentSelectedLessonInfo.grade,
                mCurrentSelectedLessonInfo.phase, mCurrentSelectedLessonInfo.subject, mCurrentSelectedLessonInfo.version);
    }

    /**
     * Yields a selection only when the stored object is a K12TargetLessonInfo, reports
     * hasLessonInfo, and has both cid and explain set. Display names come from explain and ids
     * come from cid.
     */
    private K12SelectedLessonInfo getSyncTargetLessonInfo() {   //从日程同步中获取
        K12SelectedLessonInfo info = null;
        Object obj = GlobalInfoStore.getInstance().get("k12_target_lesson");
        if (obj != null && obj instanceof K12TargetLessonInfo && ((K12TargetLessonInfo)obj).hasLessonInfo()) {
            K12TargetLessonInfo targetInfo = (K12TargetLessonInfo)obj;
            if (targetInfo.cid != null && targetInfo.explain != null) {
                info = new K12SelectedLessonInfo();
                info.grade = targetInfo.explain.grade;
                info.phase = targetInfo.explain.phase;
                info.subject = targetInfo.explain.subject;
                info.version = targetInfo.explain.version;

                info.gradeId = targetInfo.cid.grade;
                // Concatenating with "" turns cid.phase into a String for phaseId.
                info.phaseId = targetInfo.cid.phase + "";
                info.subjectId = targetInfo.cid.subject;
                info.versionId = targetInfo.cid.version;

                // Source 0 marks a sync-derived selection; the lecture success callback checks for
                // it to apply the target unit and lesson.
                info.sourceType = 0;
            }
        }
        return info;
    }

    /**
     * Ids come straight from the persisted sel block, and each display name is looked up in the
     * matching option list. An id with no matching option gets "".
     */
    private K12SelectedLessonInfo getSettingLessonInfo() {  //从设置中获取
        K12SelectedLessonInfo info = null;
        K12SettingLessonInfo settingInfo = PreferencesImpl.getInstance().getObject(
                "key_lesson_setting_selected_info", K12SettingLessonInfo.class);
        if (settingInfo != null) {
            info = new K12SelectedLessonInfo();

            info.gradeId = settingInfo.sel.gradeId;
            info.phaseId = settingInfo.sel.phaseId;
            info.subjectId = settingInfo.sel.subjectId;
            info.versionId = settingInfo.sel.versionId;

            info.grade = findValue(settingInfo.sel.gradeId, settingInfo.grade);
            info.phase = findValue(settingInfo.sel.phaseId, settingInfo.phase);
            info.subject = findValue(settingInfo.sel.subjectId, settingInfo.subject);
            info.version = findValue(settingInfo.sel.versionId, settingInfo.version);
            info.sourceType = 1;
        }
        return info;
    }

    /**
     * Ids always come from the user fields, but display names are filled only when userCid is
     * present; otherwise they keep the defaults of a new K12SelectedLessonInfo.
     */
    private K12SelectedLessonInfo getUserLessonInfo() {     //从用户信息中获取
        K12SelectedLessonInfo info = null;
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo != null) {
            info = new K12SelectedLessonInfo();

            info.gradeId = userInfo.grade;
            info.phaseId = userInfo.phase;
            info.subjectId = userInfo.subject;
            info.versionId = userInfo.ver;

            if (userInfo.userCid != null) {
                info.grade = userInfo.userCid.grade;
                info.phase = userInfo.userCid.phase;
                info.subject = userInfo.userCid.subject;
                info.version = userInfo.userCid.version;
            }
            info.sourceType = 2;
        }
        return info;
    }

    /**
     * Linear scan in which the first item whose id equals key wins. Returns "" for a null or empty
     * list, an empty key, or no match. For example, key "3" with items {id "1"} and {id "3", value
     * "X"} returns "X".
     */
    private String findValue(String key, List<K12SettingLessonInfo.KeyValue> list) {
        String result = "";
        if (list == null || list.isEmpty() || TextUtils.isEmpty(key)) {
            return result;
        }
        for (K12SettingLessonInfo.KeyValue item : list) {
            if (key.equals(item.id)) {
                result = item.value;
                break;
            }
        }
        return result;
    }

    /**
     * The view is put into its loading state before the request. The repository takes the ids in
     * the order phase, subject, version, grade.
     */
    private void getLectureInfo() {
        mViewController.onLessonListLoading();
        if (mCurrentSelectedLessonInfo == null) {
            initSelectedLessonInfo();
        }
        mDataSource.getK12LectureInfo(mCurrentSelectedLessonInfo.phaseId, mCurrentSelectedLessonInfo.subjectId,
                mCurrentSelectedLessonInfo.versionId, mCurrentSelectedLessonInfo.gradeId, new ILoadDataCallback<K12LectureInfo>() {
                    @Override
                    public void onLoadedSuccess(K12LectureInfo model) {
                        mViewController.onLessonListLoaded();
                        // Only for sync-sourced selections: the global store is read again when
                        // the response arrives, and model.sel is replaced with the target's unit
                        // and lesson before the model reaches the view.
                        if (mCurrentSelectedLessonInfo != null && mCurrentSelectedLessonInfo.sourceType == 0) {
                            Object obj = GlobalInfoStore.getInstance().get("k12_target_lesson");
                            if (obj != null && obj instanceof K12TargetLessonInfo && ((K12TargetLessonInfo)obj).hasLessonInfo()) {
                                K12TargetLessonInfo targetInfo = (K12TargetLessonInfo)obj;
                                if (targetInfo.cid != null) {
                                    K12LectureInfo.Sel sel = new K12LectureInfo.Sel();
                                    sel.unite = targetInfo.cid.unit;
                                    sel.lesson = targetInfo.cid.lesson;
                                    model.sel = sel;
                                }
                            }
                        }
                        mViewController.onRefreshLessonListView(model);
                    }

                    @Override
                    public void onLoadedFailed(K12LectureInfo model) {
                        // The error is reported first, then the loading state is ended, the same
                        // final call as on success.
                        mViewController.onLessonListFailed();
                        mViewController.onLessonListLoaded();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTING_LESSON_CODE) {
            K12SelectedLessonInfo info = getSettingLessonInfo();
            boolean changed = checkSelectedLessonStatus(info);
            // If the saved selection matches the current one on all four ids, nothing changes and
            // no reload happens.
            if (!changed) {
                return;
            }
            // On the first change away from a valid selection, that selection is snapshotted and
            // the view is told the info changed. Later changes only notify. For example, valid A
            // then B saves A and notifies; B then C notifies again if B is valid and keeps A as
            // the original. A change away from an invalid selection neither snapshots nor
            // notifies.
            if (mIsOriginInfoValid && !mIsOriginalSaved) {
                saveOriginalLessonInfo(mCurrentSelectedLessonInfo);
                mViewController.onLessonInfoChanged(true);
            } else if (mIsOriginInfoValid) {
                mViewController.onLessonInfoChanged(true);
            }
            // Validity is taken from the incoming selection before it becomes current, so the next
            // change sees whether this one was valid.
            mIsOriginInfoValid = isLessonInfoValid(info);
            mCurrentSelectedLessonInfo = info;
            mViewController.onRefreshLessonTipView(mCurrentSelectedLessonInfo.grade,
                    mCurrentSelectedLessonInfo.phase, mCurrentSelectedLessonInfo.subject, mCurrentSelectedLessonInfo.version);
            getLectureInfo();
        }
    }

    /**
     * Returns true when nothing is selected yet, false when no saved setting exists, and otherwise
     * true if any of the four ids differ. Because equals is called on the current ids, they must
     * be non-null here.
     */
    private boolean checkSelectedLessonStatus(K12SelectedLessonInfo info) {
        boolean result;
        if (mCurrentSelectedLessonInfo == null) {
            result = true;
        } else if (info == null) {
            result = false;
        } else {
            result = !(mCurrentSelectedLessonInfo.gradeId.equals(info.gradeId)
                    && mCurrentSelectedLessonInfo.phaseId.equals(info.phaseId)
                    && mCurrentSelectedLessonInfo.subjectId.equals(info.subjectId)
                    && mCurrentSelectedLessonInfo.versionId.equals(info.versionId));
        }
        return result;
    }

    /**
     * Valid only when all four ids are non-null and non-empty; display names are not checked.
     */
    private boolean isLessonInfoValid(K12SelectedLessonInfo info) {
        return !(info == null || TextUtils.isEmpty(info.gradeId) || TextUtils.isEmpty(info.phaseId)
                || TextUtils.isEmpty(info.subjectId) || TextUtils.isEmpty(info.versionId));
    }

    /**
     * Copies names and ids into a fresh object and sets mIsOriginalSaved, which stops
     * onActivityResult from overwriting this snapshot later.
     */
    private void saveOriginalLessonInfo(K12SelectedLessonInfo info) {
        mOriginalLessonInfo = new K12SelectedLessonInfo();
        mOriginalLessonInfo.grade = info.grade;
        mOriginalLessonInfo.phase = info.phase;
        mOriginalLessonInfo.subject = info.subject;
        mOriginalLessonInfo.version = info.version;

        mOriginalLessonInfo.gradeId = info.gradeId;
        mOriginalLessonInfo.phaseId = info.phaseId;
        mOriginalLessonInfo.subjectId = info.subjectId;
        mOriginalLessonInfo.versionId = info.versionId;
        mIsOriginalSaved = true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onLessonItemClick(String title, String baseUrl, String unitId, String lessonId) {
        K12DetailActivity.startSelf(mContext, title, baseUrl, unitId, lessonId);
        TraceLog.getInstance().onK12LessonResItemClick();
    }

    @Override
    public void onSettingLessonClick(Fragment fragment) {
        // Hands the current selection to the setting screen; its result returns through
        // onActivityResult under SETTING_LESSON_CODE.
        K12LessonSettingActivity.startSelfForResult(fragment, SETTING_LESSON_CODE, mCurrentSelectedLessonInfo);
    }

    @Override
    public void onResetLessonClick() {
        // Needs a saved original. The view is told the info is back to the original before the
        // names are restored.
        mViewController.onLessonInfoChanged(false);
        mViewController.onRefreshLessonTipView(mOriginalLessonInfo.grade,
                mOriginalLessonInfo.phase, mOriginalLessonInfo.subject, mOriginalLessonInfo.version);
        // After this, the current and original selections are the same object; the next setting
        // change is compared against it.
        mCurrentSelectedLessonInfo = mOriginalLessonInfo;
        getLectureInfo();
    }

    @Override
    public String onGetOriginalLessonInfo() {
        // Builds grade, a newline, then subject and version joined with no separator. For example,
        // "G", "S", "V" gives "G\nSV". Returns an empty string when no original was saved.
        StringBuilder sb = new StringBuilder();
        if (mOriginalLessonInfo != null) {
            sb.append(mOriginalLessonInfo.grade).append("\n")
                    .append(mOriginalLessonInfo.subject).append(mOriginalLessonInfo.version);
        }
        return sb.toString();
    }
}
