/*
 * Lets the user pick a university subject and grade, then sends the edited profile as JSON through
 * a presenter and, on success, stores the returned user and opens the main page. onViewCreated
 * runs initView (which loads the cached UserInfo and prefills the text views), then
 * initEditableInfo (which needs that UserInfo), then initPresenter, and finally fetches the input
 * manager. Clicks on the grade and subject rows open pop windows, and their callbacks write the
 * chosen text into the views. saveUserInfo reads those views back into EditableUserInfo and shows
 * a loading overlay, which each of the three sync callbacks hides again.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.model.EditableUserInfo;
import com.baidu.eduai.colleges.login.model.UniversityInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.presenter.IUserInfoEditPresenter;
import com.baidu.eduai.colleges.login.presenter.UserInfoEditPresenter;
import com.baidu.eduai.colleges.login.widget.LoginCommonErrorView;
import com.baidu.eduai.colleges.login.widget.UserEditInfoPopWindow;
import com.baidu.eduai.colleges.login.widget.UserMajorInfoPopWindow;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.university_login.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoFillFragment extends BackHandledFragment implements View.OnClickListener, IUserInfoEditView,
        UserEditInfoPopWindow.PopDownClickListener, UserMajorInfoPopWindow.SchoolPopDownClickListener {
    protected View mRootView;
    protected TextView mUniversitySubjectTv;
    protected TextView mUniversityGradeTv;
    protected List<String> mUniversityGrades;
    protected IUserInfoEditPresenter mUserInfoEditPresenter;
    protected UserInfo mUserInfo;
    protected EditableUserInfo mEditableUserInfo;
    protected LoginCommonErrorView mErrorView;
    protected InputMethodManager mInputManager;
    protected View mBackIv;
    protected UniversityInfo mUniversityInfo;
    protected TextView mSaveTv;
    /**
     * Holds the subject pop window; a new one replaces it on every subject click.
     */
    UserMajorInfoPopWindow mSchoolInfoPopWindow;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        // Passes false for attachToRoot because the fragment framework attaches the returned view
        // itself.
        mRootView = inflater.inflate(getLayoutResource(),
                container, false);

        return mRootView;
    }

    /**
     * Subclasses may return another layout, but it must still contain every id that initView and
     * initUniversityView look up.
     */
    protected int getLayoutResource() {
        return R.layout.ea_colleges_login_fragment_fill_user_info;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initEditableInfo, because initEditableInfo reads the mUserInfo
        // that initView sets.
        initView();
        initEditableInfo();
        initPresenter();
        // hideSoftKeyBoard dereferences this field, so it is only usable after onViewCreated
        // finishes.
        mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void initPresenter() {
        mUserInfoEditPresenter = new UserInfoEditPresenter(mActivity, this);
        mUserInfoEditPresenter.start();
    }

    protected void setLoadingStatus(boolean isLoading) {
        if (isLoading) {
            // A fully transparent background (alpha 00) keeps the form visible behind the loading
            // indicator.
            mErrorView.setBackgroundColor(Color.parseColor("#00ffffff"));
            mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        mSaveTv = (TextView) mRootView.findViewById(R.id.title_right_tv);
        mSaveTv.setOnClickListener(this);
        mBackIv = mRootView.findViewById(R.id.title_left_iv);
        mBackIv.setOnClickListener(this);
        // Can be null when there is no cached user, so later code checks for null before reading
        // it.
        mUserInfo = UserContext.getUserContext().getUserInfo();
        mUniversityInfo = new UniversityInfo();
        mUniversityInfo.phase = String.valueOf("99");

        initUniversityView();
        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        // Makes the university container visible no matter what its layout default is.
        setUniversityContainerVisible();
    }

    private void initEditableInfo() {
        mEditableUserInfo = new EditableUserInfo();
        // With no cached user the phase starts empty, and saveUserInfo later replaces it with
        // "99".
        if (mUserInfo == null) {
            mEditableUserInfo.phase = "";
        } else {
            mEditableUserInfo.phase = mUserInfo.phase;
        }
    }

    @Override
    public void onPopInfoClick(View view, int pos) {
        final int id = view.getId();
        if (id == R.id.university_user_unfill_info_grade) {
            updateUniversityGradeInfo(pos);
        }
    }

    @Override
    public void initUniversityView() {
        mUniversitySubjectTv = (TextView) mRootView.findViewById(R.id.university_unfill_info_subject_tv);
        mUniversityGradeTv = (TextView) mRootView.findViewById(R.id.university_unfill_info_grade_tv);
        mUniversityGrades = new ArrayList<>();
        String[] gradesArray = getResources().getStringArray(R.array
                .university_grade_list);

        // The copy keeps the resource array's order, so a pop window position maps straight to a
        // grade string.
        mUniversityGrades.addAll(Arrays.asList(gradesArray));
        mRootView.findViewById(R.id.university_user_unfill_info_subject)
                .setOnClickListener(this);
        mRootView.findViewById(R.id.university_user_unfill_info_grade)
                .setOnClickListener(this);
        // Prefills only when the user has userCid; otherwise both views keep their layout text.
        if (mUserInfo != null && mUserInfo.userCid != null) {
            mUniversitySubjectTv.setText(mUserInfo.userCid.subject);
            mUniversityGradeTv.setText(mUserInfo.userCid.grade);
        }
    }

    void updateUniversityGradeInfo(int pos) {
        // pos must lie within the list, or get throws IndexOutOfBoundsException.
        String grade = mUniversityGrades.get(pos);
        // 若选中的是和之前已选中的年级相同，则直接退出
        if (mUniversityGradeTv.getText().equals(grade)) {
            return;
        }
        mUniversityGradeTv.setText(grade);
    }

    protected void setUniversityContainerVisible() {
        mRootView.findViewById(R.id.user_info_university_container)
                .setVisibility(View.VISIBLE);
    }

    @NonNull
    protected String getEditableUserInfoJson() {
        // The school fields are filled first, so a single Gson pass serialises everything; Gson
        // skips null fields by default, so fields nulled there are left out of the JSON.
        setUniversityMajorInfo();
        mEditableUserInfo.subject = getEditInfo(mUniversitySubjectTv);
        mEditableUserInfo.grade = getEditInfo(mUniversityGradeTv);
        // 将编辑过的数据转为json格式传给服务端。
        Gson gson = new Gson();
        return gson.toJson(mEditableUserInfo);
    }

    /**
     * 将已保存的大学信息填入待上传的数据，空值置为null
     */
    protected void setUniversityMajorInfo() {
        if (mUserInfo == null) {
            return;
        }
        // Empty strings become null so that the JSON leaves these fields out instead of sending
        // "".
        mEditableUserInfo.school = TextUtils.isEmpty(mUserInfo.school) ? null : mUserInfo.school;
        mEditableUserInfo.province = TextUtils.isEmpty(mUserInfo.province) ? null : mUserInfo.province;
        mEditableUserInfo.city = TextUtils.isEmpty(mUserInfo.city) ? null : mUserInfo.city;
        mEditableUserInfo.college = TextUtils.isEmpty(mUserInfo.ver) ? null : mUserInfo.college;
    }

    private String getEditInfo(TextView textView) {
        // Empty text gives "" rather than null, so subject and grade are always present in the
        // JSON.
        return textView.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        Logger.d("Login", "click view : " + id);
        if (id == R.id.title_right_tv) {
            saveUserInfo();
        } else if (id == R.id.title_left_iv) {
            mActivity.onBackPressed();
        } else if (id == R.id.university_user_unfill_info_grade) {
            // The keyboard is hidden first so the grade popup is not covered, and the popup is
            // given the full grade list.
            hideSoftKeyBoard();
            UserEditInfoPopWindow popWindow = new UserEditInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(view, mActivity, mUniversityGrades);
        } else if (id == R.id.university_user_unfill_info_subject) {
            // The subject popup lists the majors from resources; a choice comes back through
            // onMajorPopInfoClick.
            String[] majorArray = getResources()
                    .getStringArray(R.array.user_major_info_list);
            mSchoolInfoPopWindow = new UserMajorInfoPopWindow(mActivity);
            mSchoolInfoPopWindow.setSchoolPopDownClickListener(this);
            mSchoolInfoPopWindow.showPopUpWindow(view, Arrays.asList(majorArray));
        }
    }

    protected void saveUserInfo() {
        // Example: with no cached user, initEditableInfo set phase to "", so "99" is sent here.
        if (TextUtils.isEmpty(mEditableUserInfo.phase)) {
            mEditableUserInfo.phase = "99";
        }

        // The overlay is shown before the request; onSyncInfoComplete, onSyncInfoFail and
        // onSyncInfoError each hide it.
        this.setLoadingStatus(true);

        mUserInfoEditPresenter.syncUserInfo(getEditableUserInfoJson());
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void setPresenter(final IUserInfoEditPresenter presenter) {

    }

    @Override
    public void setUserInfo(final UserInfo userInfo) {
        // do nothing.
    }

    @Override
    public void onSyncInfoComplete(final UserInfo userInfo) {
        setLoadingStatus(false);
        // 更新本地保存的用户信息
        UserContext.getUserContext().setUserInfo(userInfo);
        UserContext.getUserContext().openMainPage();
        mActivity.finish();
    }

    @Override
    public void onSyncInfoFail() {
        setLoadingStatus(false);
        // Fail shows the server error message, while onSyncInfoError shows the network error
        // message.
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncInfoError() {
        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    protected void hideSoftKeyBoard() {
        // Hides the keyboard only when the input method is active and a view has focus, because
        // the window token is taken from the focused view.
        if (mInputManager.isActive() && mActivity.getCurrentFocus() != null) {
            mInputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onMajorPopInfoClick(String major) {
        // The chosen major goes straight into the subject view, which getEditableUserInfoJson
        // reads back when saving.
        mUniversitySubjectTv.setText(major);
    }
}
