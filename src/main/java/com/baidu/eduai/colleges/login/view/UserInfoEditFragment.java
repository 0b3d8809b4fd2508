/*
 * Reuses the user info fill page for editing, with its own layout and a school row. The school row
 * opens the school choose page only for users UserInfoUtil does not consider verified; for
 * verified users the field is greyed and locked. A picked school comes back through
 * UserGuideActivity.setSchoolName, which finds this fragment by tag and calls setSchoolName. Back
 * and the title's left button both finish the hosting activity.
 */
package com.baidu.eduai.colleges.login.view;

import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.colleges.login.model.UserPhaseType;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoEditFragment extends UserInfoFillFragment {
    private static final String TAG = "UserInfoEditFragment";
    List<String> mIdentityList;

    private TextView mUniversitySchoolTv;


    @Override
    protected int getLayoutResource() {
        return R.layout.ea_colleges_login_fragment_edit_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.title_left_iv) {
            mActivity.finish();
        } else if (id == R.id.university_unfill_info_school) {
            // The source "ACTION_SEARCH_SCHOOL_BY_PHASE" makes UserGuideActivity deliver the pick
            // to this fragment; the current text seeds the search.
            UserContext.getUserContext().openSchoolChoosePage(
                    mUniversitySchoolTv.getText().toString(),
                    "ACTION_SEARCH_SCHOOL_BY_PHASE");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPopInfoClick(View v, int popResId) {
        v.getId();
        super.onPopInfoClick(v, popResId);
    }

    @Override
    protected boolean onBackPressed() {
        mActivity.finish();
        // Returning true tells the activity the press was handled, so its back-stack and logout
        // handling are skipped.
        return true;
    }

    private void initData() {
        mIdentityList = new ArrayList<String>();
        String[] identityArray = getResources().getStringArray(R.array.user_identity_list);
        mIdentityList.addAll(Arrays.asList(identityArray));
    }

    void resetUniversityInfo(final String identityText) {
        setUniversityInfo();
    }

    /**
     * 初始化大学信息View
     */
    @Override
    public void initUniversityView() {
        super.initUniversityView();

        // 学校
        mUniversitySchoolTv =
                (TextView) mRootView.findViewById(R.id.university_edit_unfill_info_school_tv);
        // Unverified users get a click listener on the school row. Verified users get no listener,
        // no drawables, grey text and no key listener, so their school cannot change here.
        if (!UserInfoUtil.isVerify(mUserInfo)) {
            mRootView.findViewById(R.id.university_unfill_info_school).setOnClickListener(this);
        } else {
            // 学校不可编辑
            mUniversitySchoolTv.setCompoundDrawables(null, null, null, null);
            mUniversitySchoolTv.setTextColor(getResources()
                    .getColor(R.color.ea_8b8b8b));

            // no focus
            mUniversitySchoolTv.setKeyListener(null);
        }
        // 设置学科信息
        setUniversityInfo();
    }

    void setUniversityInfo() {
        // Nothing is shown when no user is loaded; subject and grade keep their text when userCid
        // is null.
        if (mUserInfo != null) {
            mUniversitySchoolTv.setText(mUserInfo.school);
            if (mUserInfo.userCid != null) {
                mUniversitySubjectTv.setText(mUserInfo.userCid.subject);
                mUniversityGradeTv.setText(mUserInfo.userCid.grade);
            }
        }
    }

    @Override
    protected void setUniversityMajorInfo() {
        // university change phase default value is college
        if (UserInfoUtil.canResetSchoolInfo(mUserInfo)) {
            mEditableUserInfo.school = mUniversitySchoolTv.getText().toString()
                    .trim();
        }
        mEditableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
    }

    @Override
    protected void setUniversityContainerVisible() {
        // 允许大学编辑用户信息
        mRootView.findViewById(R.id.user_full_info_university_container).setVisibility(
                android.view.View.VISIBLE);
    }

    public void setSchoolName(String schoolName) {
        mUniversitySchoolTv.setText(schoolName);
    }
}
