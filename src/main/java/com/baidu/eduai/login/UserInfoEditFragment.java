/*
 * Lets the user edit identity and school, reusing the fill-in flow of the parent fragment. Picking
 * an identity from a popup switches between the K12 and university containers. It then either
 * restores the saved user info (same phase) or clears the other fields, and for K12 asks the
 * presenter for that phase's lists. Three pieces of state work together: mUserInfo holds the saved
 * values, mEditableUserInfo collects what will be submitted, and mSelectedK12Info holds the chosen
 * K12 ids. For verified users the identity and school views get no click listeners and are styled
 * read-only. A chosen school comes back through setSchoolName.
 */
package com.baidu.eduai.login;

import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.logger.Logger;
import com.baidu.model.EditableUserInfo;
import com.baidu.model.UserPhaseType;
import com.baidu.util.UserInfoUtil;
import com.baidu.widget.UserInfoPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:用户更改学校信息
 */
public class UserInfoEditFragment extends UserInfoFillFragment {
    private static final String TAG = "UserInfoEditFragment";
    /**
     * Identity names from R.array.user_identity_list; a popup index selects an entry here, and
     * UserPhaseType maps it to a phase id.
     */
    List<String> mIdentityList;

    private View mK12IdentityContainer;
    private View mUniversityIdentityContainer;
    private TextView mK12IdentityTv;
    private TextView mK12SchoolTv;
    private TextView mUniversityIdentityTv;
    private TextView mUniversitySchoolTv;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit_user_info;
    }

    @Override
    protected void initView() {
        // mIdentityList is only filled by initData, after the parent's view setup has run.
        super.initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both identity containers open the same popup with the same list; onPopInfoClick tells
        // the two sources apart by the marker's id, which matches these container ids.
        if (id == R.id.user_unfill_info_identity) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(mK12IdentityContainer, mActivity, mIdentityList);
        } else if (id == R.id.university_unfill_info_identity) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(mUniversityIdentityContainer, mActivity, mIdentityList);
        } else if (id == R.id.title_left_iv) {
            mActivity.finish();
        } else if (id == R.id.user_unfill_info_school || id == R.id.university_unfill_info_school) {
            // The chooser gets a fresh object holding only the current phase and the school text
            // on screen, so its search is scoped to that phase.
            EditableUserInfo editableUserInfo = new EditableUserInfo();
            editableUserInfo.phase = mEditableUserInfo.phase;
            if (id == R.id.user_unfill_info_school) {
                editableUserInfo.school = mK12SchoolTv.getText().toString();
            } else {
                editableUserInfo.school = mUniversitySchoolTv.getText().toString();
            }
            UserContext.getUserContext().openSchoolChoosePage(editableUserInfo, "ACTION_SEARCH_SCHOOL_BY_PHASE");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void openCityChoosePage() {
        // do nothing
    }

    @Override
    public void onPopInfoClick(View marker, int i) {
        int id = marker.getId();
        if (id == R.id.user_unfill_info_identity) {

            String identity = mIdentityList.get(i);
            String phase = UserPhaseType.getPhaseId(identity);
            Logger.d(TAG, "k12" + phase);
            // A non-college pick from the K12 popup restores the saved values if its phase equals
            // the saved phase. Otherwise it blanks the school, clears subject, version and grade,
            // and reloads K12 lists for the new phase behind a loading state.
            if (!UserPhaseType.COLLEGE.phaseId.equals(phase)) {

                setK12ContainerVisible();
                if (phase.equals(mUserInfo.phase)) {
                    Logger.d(TAG, "reset k12 info");
                    resetK12Info(identity);
                } else {
                    Logger.d(TAG, "k12 phase change");
                    mK12IdentityTv.setText(identity);
                    mK12SchoolTv.setText("");
                    clearK12Info();
                    mSelectedK12Info.phaseId = phase;
                    mEditableUserInfo.phase = phase;
                    setLoadingStatus(true);
                    mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
                }


            } else {
                // A college pick from the K12 popup moves mEditableUserInfo to the college phase
                // before swapping containers.
                Logger.d(TAG, "change to univer");
                mEditableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
                setUniversityContainerVisible();

                // Saved info is restored only if the saved phase is already college. Either way,
                // the school label then shows the choose prompt instead of a school name.
                if (!UserPhaseType.COLLEGE.phaseId.equals(mUserInfo.phase)) {
                    clearUniversityInfo();
                } else {
                    resetUniversityInfo(identity);
                }
                mUniversityIdentityTv.setText(identity);
                mUniversitySchoolTv.setText(getResources().getString(R.string.user_info_choose));
            }

        } else if (id == R.id.university_unfill_info_identity) {
            String identity = mIdentityList.get(i);
            String phase = UserPhaseType.getPhaseId(identity);

            Logger.d(TAG, "university" + phase);
            // Unlike the K12 popup, switching to K12 from here always sets the phase and reloads
            // the K12 lists, even when the saved phase is restored.
            if (!UserPhaseType.COLLEGE.phaseId.equals(phase)) {
                Logger.d(TAG, "change to k12");
                setK12ContainerVisible();
                if (phase.equals(mUserInfo.phase)) {
                    resetK12Info(identity);
                } else {
                    clearK12Info();
                }
                mK12IdentityTv.setText(identity);
                mK12SchoolTv.setText(getResources().getString(R.string.user_info_choose));
                mSelectedK12Info.phaseId = phase;
                mEditableUserInfo.phase = phase;
                setLoadingStatus(true);
                mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
            } else {
                // Choosing college again just redraws the saved university info.
                setUniversityContainerVisible();
                resetUniversityInfo(identity);
            }
        } else {
            super.onPopInfoClick(marker, i);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes the whole activity; returning true marks the event as handled.
        mActivity.finish();
        return true;
    }

    private void initData() {
        mIdentityList = new ArrayList<String>();
        String[] arrays = getResources().getStringArray(R.array.user_identity_list);
        mIdentityList.addAll(Arrays.asList(arrays));
    }

    @Override
    public void initK12View() {
        super.initK12View();
        mK12IdentityTv = (TextView) mRootView.findViewById(R.id.k12_edit_unfill_info_identity_tv);
        mK12SchoolTv = (TextView) mRootView.findViewById(R.id.k12_edit_unfill_info_school_tv);
        mK12IdentityContainer = mRootView.findViewById(R.id.user_unfill_info_identity);

        // Verified users get no listeners. The drawables are removed, and a null key listener
        // makes the school text non-editable. Here the K12 school text turns black, while the
        // university one uses the un-editable color.
        if (!UserInfoUtil.isVerify(mUserInfo)) {
            mK12IdentityContainer.setOnClickListener(this);
            mRootView.findViewById(R.id.user_unfill_info_school).setOnClickListener(this);
        } else {
            mK12IdentityTv.setCompoundDrawables(null, null, null, null);
            mK12IdentityTv.setTextColor(getResources().getColor(R.color.info_un_editable_text_color));
            mK12SchoolTv.setCompoundDrawables(null, null, null, null);
            mK12SchoolTv.setTextColor(getResources().getColor(R.color.black));
            mK12SchoolTv.setKeyListener(null);
        }
        setK12Info();
    }

    /**
     * Leaves every field untouched when mUserInfo is null, and leaves subject, version and grade
     * untouched when userCid is null. It also overwrites the identity label with the saved phase's
     * name.
     */
    void setK12Info() {
        if (mUserInfo != null) {
            mK12IdentityTv.setText(UserPhaseType.getPhaseName(mUserInfo.phase));
            mK12SchoolTv.setText(mUserInfo.school);
            if (mUserInfo.userCid != null) {
                mK12SubjectTv.setText(mUserInfo.userCid.subject);
                mK12MaterialVersionTv.setText(mUserInfo.userCid.version);
                mK12GradeTv.setText(mUserInfo.userCid.grade);
            }
        }
    }

    /**
     * Clears both the labels and the selected ids, so a later submit cannot carry subject, version
     * or grade ids from the previous phase.
     */
    void clearK12Info() {
        mK12SubjectTv.setText("");
        mSelectedK12Info.subjectId = "";

        mK12MaterialVersionTv.setText("");
        mSelectedK12Info.versionId = "";

        mK12GradeTv.setText("");
        mSelectedK12Info.gradeId = "";
    }

    /**
     * initK12Info re-seeds the parent's K12 state from the saved info, then setK12Info redraws the
     * labels from it.
     */
    void resetK12Info(String identity) {
        mK12IdentityTv.setText(identity);
        initK12Info(mUserInfo);
        setK12Info();
    }

    /**
     * setUniversityInfo may overwrite this identity text with the saved phase name when mUserInfo
     * is present.
     */
    void resetUniversityInfo(String identity) {
        mUniversityIdentityTv.setText(identity);
        setUniversityInfo();
    }

    @Override
    public void initUniversityView() {
        super.initUniversityView();
        mUniversityIdentityContainer = mRootView.findViewById(R.id.university_unfill_info_identity);
        mUniversityIdentityTv = (TextView) mRootView.findViewById(R.id.university_edit_unfill_info_identity_tv);
        mUniversitySchoolTv = (TextView) mRootView.findViewById(R.id.university_edit_unfill_info_school_tv);

        if (!UserInfoUtil.isVerify(mUserInfo)) {
            mUniversityIdentityContainer.setOnClickListener(this);
            mRootView.findViewById(R.id.university_unfill_info_school).setOnClickListener(this);
        } else {
            mUniversityIdentityTv.setCompoundDrawables(null, null, null, null);
            mUniversityIdentityTv.setTextColor(getResources().getColor(R.color.info_un_editable_text_color));
            mUniversitySchoolTv.setCompoundDrawables(null, null, null, null);
            mUniversitySchoolTv.setTextColor(getResources().getColor(R.color.info_un_editable_text_color));
            mUniversitySchoolTv.setKeyListener(null);
        }

        setUniversityInfo();
    }

    void setUniversityInfo() {
        if (mUserInfo != null) {
            mUniversityIdentityTv.setText(UserPhaseType.getPhaseName(mUserInfo.phase));
            mUniversitySchoolTv.setText(mUserInfo.school);
            if (mUserInfo.userCid != null) {
                mUniversitySubjectTv.setText(mUserInfo.userCid.subject);
                mUniversityGradeTv.setText(mUserInfo.userCid.grade);
            }
        }
    }

    /**
     * Clears only the displayed texts; no selected ids are touched here. onPopInfoClick sets the
     * identity label again right after calling this.
     */
    void clearUniversityInfo() {

        mUniversityIdentityTv.setText("");
        mUniversitySubjectTv.setText("");
        mUniversityGradeTv.setText("");
    }

    @Override
    protected void setK12MajorInfo() {
        // The school name is copied only when UserInfoUtil.canResetSchoolInfo allows it, but the
        // phase is always taken from the current K12 selection.
        if (UserInfoUtil.canResetSchoolInfo(mUserInfo)) {
            mEditableUserInfo.school = mK12SchoolTv.getText().toString().trim();
        }
        mEditableUserInfo.phase = mSelectedK12Info.phaseId;
    }

    @Override
    protected void setUniversityMajorInfo() {
        // Same rule for the university side, with the phase fixed to the college phase id.
        if (UserInfoUtil.canResetSchoolInfo(mUserInfo)) {
            mEditableUserInfo.school = mUniversitySchoolTv.getText().toString().trim();
        }
        mEditableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
    }

    @Override
    protected void setUniversityContainerVisible() {
        // Exactly one of the two containers is visible after either toggle.
        mRootView.findViewById(R.id.user_full_info_K12_container).setVisibility(View.GONE);
        mRootView.findViewById(R.id.user_full_info_university_container).setVisibility(View.VISIBLE);
    }

    @Override
    protected void setK12ContainerVisible() {
        mRootView.findViewById(R.id.user_full_info_university_container).setVisibility(View.GONE);
        mRootView.findViewById(R.id.user_full_info_K12_container).setVisibility(View.VISIBLE);
    }

    public void setSchoolName(String schoolName) {
        // isEditK12Info, from the parent, decides which school label receives the name returned by
        // the school chooser.
        if (isEditK12Info()) {
            mK12SchoolTv.setText(schoolName);
        } else {
            mUniversitySchoolTv.setText(schoolName);
        }
    }
}
