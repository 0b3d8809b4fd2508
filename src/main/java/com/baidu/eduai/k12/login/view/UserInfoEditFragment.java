/*
 * Editing form for user info that reuses the parent fill page's k12 fields and save flow. It adds
 * a phase picker, built from a string array, and a school field that opens the school search
 * through UserContext with the by-phase source; the picked name comes back through setSchoolName.
 * Picking a different phase clears subject, version and grade and asks the presenter for new k12
 * lists, while picking the stored phase restores the stored values. Save start and save completion
 * share mPhaseUpdate, so two trace events are logged only for a save that began with a changed
 * phase. A back press and the title's left icon both finish the hosting activity.
 */
package com.baidu.eduai.k12.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.UserPhaseType;
import com.baidu.eduai.k12.login.trace.EventTraceLog;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.widget.UserInfoPopWindow;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoEditFragment extends UserInfoFillFragment {

    private static final String TAG = "UserInfoEditFragment";

    private TextView mK12IdentityTv;
    private TextView mK12SchoolTv;
    private View mK12IdentityContainer;
    /**
     * Filled in initData from R.array.user_identity_list; the positions the pop window reports
     * index into this list.
     */
    List<String> mIdentityList;
    /**
     * Set in onSaveUserInfoStart and cleared in onSaveUserInfoCompleted, so the completion event
     * is logged only after a start that detected a phase change.
     */
    private volatile boolean mPhaseUpdate = false;//phase是否更新

    @Override
    protected int getLayoutResource() {
        return R.layout.ea_k12_login_fragment_edit_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The identity list is built only after the parent's initView has finished.
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.user_unfill_info_identity) {// 用户身份
            hideSoftKeyBoard();
            UserInfoPopWindow userInfoPopWindow = new UserInfoPopWindow(mActivity);
            userInfoPopWindow.setPopDownClickListener(this);
            userInfoPopWindow.showPopUpWindow(mK12IdentityContainer, mActivity, mIdentityList);

        }else if(id == R.id.title_left_iv){
            mActivity.finish();
        } else if(id == R.id.user_unfill_info_school) {
            // Only the phase and the school text shown now are copied. The search page receives
            // them as "phase" and "keyword", and the by-phase source routes the picked name back
            // to setSchoolName.
            EditableUserInfo editableUserInfo = new EditableUserInfo();
            editableUserInfo.phase = mEditableUserInfo.phase;
            editableUserInfo.school = mK12SchoolTv.getText().toString();
            UserContext.getUserContext().openSchoolChoosePage(editableUserInfo, IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE);
        }else{
            super.onClick(view);
        }
    }

    @Override
    public void onPopInfoClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.user_unfill_info_identity) {//k12学段变化
            // The position indexes mIdentityList, and the chosen display text is mapped back to a
            // phase id.
            String selectIdentityValue = mIdentityList.get(position);
            String phaseId = UserPhaseType.getPhaseId(selectIdentityValue);
            Logger.d(TAG, "k12"+ phaseId);
            //k12信息变化
            if (!phaseId.equals(mUserInfo.phase)) {
                Logger.d(TAG, "k12 phase change");
                mK12IdentityTv.setText(selectIdentityValue);
                // The school text is cleared only for accounts that still need binding, which are
                // also the only ones whose school row is clickable.
                if (UserInfoUtil.isAccountNeedBind(mUserInfo)) {
                    mK12SchoolTv.setText("");
                }
                clearK12Info();
                mSelectedK12Info.phaseId = phaseId;
                mEditableUserInfo.phase=phaseId;
                // The loading state stays on until the presenter answers the request for the new
                // phase's lists.
                setLoadingStatus(true);
                mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
            } else {//k12信息变化,phase不变 还原
                Logger.d(TAG, "reset k12 info");
                resetK12Info(selectIdentityValue);
            }
        }else{
            super.onPopInfoClick(view, position);
        }
    }
    @Override
    protected void onSaveUserInfoStart() {
        super.onSaveUserInfoStart();
        // The check runs at save start, before the flag is consumed in onSaveUserInfoCompleted.
        if (checkPhaseUpdate()) {
            mPhaseUpdate = true;
            EventTraceLog.onK12200074Click();
        }
    }

    @Override
    protected void onSaveUserInfoCompleted() {
        super.onSaveUserInfoCompleted();
        if (mPhaseUpdate) {
            mPhaseUpdate = false;
            EventTraceLog.onK12200075Click();
        }
    }

    private boolean checkPhaseUpdate() {
        // True only when the shown identity text is non-empty, mUserInfo and its userCid exist,
        // userCid.phase is non-empty, and that phase differs from the shown text.
        return !TextUtils.isEmpty(mK12IdentityTv.getText())
                && mUserInfo != null
                && mUserInfo.userCid != null
                && !TextUtils.isEmpty(mUserInfo.userCid.phase)
                && !mUserInfo.userCid.phase.equals(mK12IdentityTv.getText());
    }

    @Override
    protected boolean onBackPressed() {
        // Always consumes the press and finishes the activity, so while this fragment is the
        // selected back handler, the activity never pops its back stack.
        mActivity.finish();
        return true;
    }


    private void initData() {
        mIdentityList=new ArrayList<>();
        String[] array = this.getResources().getStringArray(R.array.user_identity_list);
        mIdentityList.addAll(Arrays.asList(array));
    }
    @Override
    public void initK12View() {
        super.initK12View();

        mK12IdentityTv = (TextView) mRootView.findViewById(R.id.k12_edit_unfill_info_identity_tv);
        mK12SchoolTv = (TextView) mRootView.findViewById(R.id.k12_edit_unfill_info_school_tv);
        mK12IdentityContainer = mRootView.findViewById(R.id.user_unfill_info_identity);

        // For an account that needs binding, both the identity and school rows are clickable.
        // Otherwise the school field loses its drawables, is greyed out and made non-editable, and
        // only the identity row stays clickable.
        if(UserInfoUtil.isAccountNeedBind(mUserInfo)) {
            mK12IdentityContainer.setOnClickListener(this);
            mRootView.findViewById(R.id.user_unfill_info_school).setOnClickListener(this);
        } else {
            mK12SchoolTv.setCompoundDrawables(null, null, null, null);
            mK12SchoolTv.setTextColor(getResources().getColor(R.color.info_un_editable_text_color));
            mK12SchoolTv.setKeyListener(null);
            mK12IdentityContainer.setOnClickListener(this);
        }

        setK12Info();
    }
    /**
     * 初始化k12 view信息
     */
    void setK12Info() {
        // The phase name is shown only when isPhaseIDValid passes. The school is filled whenever
        // mUserInfo exists, and subject, version and grade are filled only when userCid also
        // exists.
        if(UserInfoUtil.isPhaseIDValid(mUserInfo)){
            mK12IdentityTv.setText(UserPhaseType.getPhaseName(mUserInfo.phase));
        }
        if(mUserInfo!=null){
            mK12SchoolTv.setText(mUserInfo.school);
            if(mUserInfo.userCid!=null){
                mK12SubjectTv.setText(mUserInfo.userCid.subject);
                mK12MaterialVersionTv.setText(mUserInfo.userCid.version);
                mK12GradeTv.setText(mUserInfo.userCid.grade);
            }
        }
    }
    /**
     * 清除k12学科等信息
     */
    void clearK12Info() {
        // Both the shown text and the selected ids are emptied, so the next presenter request for
        // the new phase carries no stale subject, version or grade.
        mK12SubjectTv.setText("");
        mSelectedK12Info.subjectId = "";
        mK12MaterialVersionTv.setText("");
        mSelectedK12Info.versionId = "";
        mK12GradeTv.setText("");
        mSelectedK12Info.gradeId = "";
    }

    /**恢复k12信息
     * @param selectIdentityValue
     */
    void resetK12Info(String selectIdentityValue) {
        // Reloads the selected k12 ids from mUserInfo before redrawing the fields from it.
        mK12IdentityTv.setText(selectIdentityValue);
        initK12Info(mUserInfo);
        setK12Info();
    }

    @Override
    protected void setK12MajorInfo() {
        // The school is copied only when canResetSchoolInfo allows it, while the phase is always
        // taken from the current selection.
        if(UserInfoUtil.canResetSchoolInfo(mUserInfo)) {
            mEditableUserInfo.school = mK12SchoolTv.getText().toString().trim();
        }
        mEditableUserInfo.phase= mSelectedK12Info.phaseId;

    }

    /**
     * Called by UserGuideActivity.setSchoolName after a search. It changes only the shown text,
     * which setK12MajorInfo later copies when saving.
     */
    public void setSchoolName(String school) {
        mK12SchoolTv.setText(school);
    }
}
