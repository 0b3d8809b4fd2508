/*
 * Lets a user pick a subject, textbook version and grade from popup lists, then submits the choice
 * as a JSON profile update. onViewCreated loads the stored user into mSelectedK12Info, builds the
 * views and starts the presenter, which fetches option lists for the current selection and returns
 * them through setK12ListInfo. Each pick updates mSelectedK12Info. A subject or version pick also
 * clears the levels below it and fetches the lists again. Saving sends the selection through the
 * presenter; the sync callbacks either finish the activity or show a toast. The loading overlay is
 * shown before refetches and saves, and hidden in the list and sync callbacks.
 */
package com.baidu.eduai.k12.login.view;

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

import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.K12Info;
import com.baidu.eduai.k12.login.model.K12InfoList;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.presenter.IUserInfoEditPresenter;
import com.baidu.eduai.k12.login.presenter.UserInfoEditPresenter;
import com.baidu.eduai.k12.login.widget.LoginCommonErrorView;
import com.baidu.eduai.k12.login.widget.UserInfoPopWindow;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.logger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFillFragment extends BackHandledFragment implements View.OnClickListener
        ,IUserInfoEditView, UserInfoPopWindow.PopDownClickListener {
    /**
     * Set by initK12Info when the user has a version id but no version name. updateK12VersionName
     * consumes it once, so the name is looked up in the first version list received.
     */
    boolean isK12VersionNeedAutoComplete = false;

    protected View mRootView;
    protected TextView mSaveTv;
    protected View mBackIv;
    protected LoginCommonErrorView mErrorView;

    protected InputMethodManager mInputManager;

    protected IUserInfoEditPresenter mUserInfoEditPresenter;
    protected EditableUserInfo mEditableUserInfo;

    /**
     * Current selection, holding display names (phase, grade, subject, version) and their ids. It
     * is sent to the presenter when fetching lists and copied into mEditableUserInfo on save.
     */
    protected K12Info mSelectedK12Info;
    protected TextView mK12SubjectTv;
    protected TextView mK12MaterialVersionTv;
    protected TextView mK12GradeTv;
    /**
     * Each KeyValue list and its String list are parallel: entry i of the names list is the value
     * of entry i of the KeyValue list, so one popup position indexes both.
     */
    protected List<K12InfoList.KeyValue> mK12Subjects;
    protected List<String> mK12SubjectValues;
    protected List<K12InfoList.KeyValue> mK12MaterialVersion;
    protected List<String> mK12VersionValues;
    protected List<K12InfoList.KeyValue> mK12Grade ;
    protected List<String> mK12GradeValues;
    protected UserInfo mUserInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from getLayoutResource, so a subclass can replace it as long as it
        // keeps the view ids looked up below.
        mRootView = inflater.inflate(getLayoutResource(), container, false);
        return mRootView;
    }

    protected int getLayoutResource() {
        return R.layout.ea_k12_login_fragment_fill_user_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because it loads mUserInfo and mSelectedK12Info, which
        // initEditableInfo and initPresenter both read.
        initView();

        initEditableInfo();

        initPresenter();

        // The input manager is set only here, so hideSoftKeyBoard works only after onViewCreated
        // has run.
        mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void initPresenter() {
        mUserInfoEditPresenter = new UserInfoEditPresenter(mActivity, this);
        mUserInfoEditPresenter.start();
        // The first fetch uses the stored selection and shows no overlay; setK12ListInfo still
        // hides the overlay when the reply arrives.
        mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
    }

    protected void setLoadingStatus(boolean isLoading) {

        if(isLoading){
            // The alpha byte 00 makes the overlay background fully transparent while it shows the
            // loading state.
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

        // Read here because initK12Info and initK12View below both need it, and initEditableInfo
        // runs after this method.
        mUserInfo = UserContext.getUserContext().getUserInfo();
        initK12Info(mUserInfo);
        initK12View();


        // No call above touches the error view; setLoadingStatus needs it before any fetch reply
        // arrives.
        mErrorView  = (LoginCommonErrorView)mRootView.findViewById(R.id.ea_error_view);
    }

    private void initEditableInfo() {
        mEditableUserInfo = new EditableUserInfo();
        mEditableUserInfo.phase = mUserInfo.phase;
    }


    /**
     * Copies the ids from UserInfo and the names from its userCid. With a null user, the new
     * K12Info is left exactly as constructed.
     */
    protected void initK12Info(UserInfo userInfo) {
        mSelectedK12Info = new K12Info();

        if (userInfo != null) {
            mSelectedK12Info.phaseId = userInfo.phase;
            mSelectedK12Info.gradeId = userInfo.grade;
            mSelectedK12Info.subjectId = userInfo.subject;
            mSelectedK12Info.versionId = userInfo.ver;
            if (userInfo.userCid != null) {
                mSelectedK12Info.phase = userInfo.userCid.phase;
                mSelectedK12Info.grade = userInfo.userCid.grade;
                mSelectedK12Info.subject = userInfo.userCid.subject;
                mSelectedK12Info.version = userInfo.userCid.version;

                // Example: ver is set but userCid.version is empty. The version label then has to
                // be filled later from the server's version list.
                if(userInfo.ver != null && TextUtils.isEmpty(userInfo.userCid.version)){
                    isK12VersionNeedAutoComplete = true;
                }

            }
        }
    }

    @Override
    public void initK12View() {
        mK12SubjectTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_subject_tv);
        mK12MaterialVersionTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_materail_version_tv);
        mK12GradeTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_grade_tv);

        // The lists start empty and the set*List methods fill them in place, so a popup opened
        // before the first reply gets an empty list.
        mK12Subjects = new ArrayList<>();
        mK12SubjectValues = new ArrayList<>();
        mK12MaterialVersion = new ArrayList<>();
        mK12VersionValues = new ArrayList<>();
        mK12Grade = new ArrayList<>();
        mK12GradeValues = new ArrayList<>();

        mRootView.findViewById(R.id.user_unfill_info_subject).setOnClickListener(this);
        mRootView.findViewById(R.id.user_unfill_info_material).setOnClickListener(this);
        mRootView.findViewById(R.id.user_unfill_info_grade).setOnClickListener(this);

        // The labels show the stored names; if userCid is null, they keep the layout's text.
        if(mUserInfo != null && mUserInfo.userCid != null){

            mK12SubjectTv.setText(mUserInfo.userCid.subject);
            mK12MaterialVersionTv.setText(mUserInfo.userCid.version);
            mK12GradeTv.setText(mUserInfo.userCid.grade);
        }


    }


    /**
     * The view's id is matched against the three row ids that onClick passes to the popup, which
     * decides which parallel list the position indexes.
     */
    @Override
    public void onPopInfoClick(View view, int position) {

        int viewId = view.getId();

        if (viewId == R.id.user_unfill_info_subject) {
            updateK12SubjectInfo(position);
        } else if (viewId == R.id.user_unfill_info_material) {
            updateK12VersionInfo(position);
        } else if (viewId == R.id.user_unfill_info_grade) {
            updateK12GradeInfo(position);
        }
    }


    /**
     * Grade is the last level, so changing it only updates the label and the selection, with no
     * clearing or refetch.
     */
    void updateK12GradeInfo(int position) {
        Logger.d("Login", "grade click");

        String value = mK12GradeValues.get(position);

        // Picking the value already shown does nothing.
        if (!mK12GradeTv.getText().equals(value)) {
            mK12GradeTv.setText(value);
            mSelectedK12Info.grade = mK12Grade.get(position).value;
            mSelectedK12Info.gradeId = mK12Grade.get(position).id;
        }
    }

    void updateK12SubjectInfo(int position) {
        String value = mK12SubjectValues.get(position);

        Logger.d("Login", "subject click");
        if (!mK12SubjectTv.getText().equals(value)) {

            mK12SubjectTv.setText(value);
            mSelectedK12Info.subject = mK12Subjects.get(position).value;
            mSelectedK12Info.subjectId = mK12Subjects.get(position).id;
            // A new subject makes the version and grade choices stale, so both are cleared before
            // the lists are fetched again for the new subject.
            clearRestInfo();
            setLoadingStatus(true);
            // The reply arrives in setK12ListInfo, which replaces all three option lists and hides
            // the overlay.
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }


    void updateK12VersionInfo(int position) {
        String value = mK12VersionValues.get(position);

        Logger.d("Login", "material click");
        if (!mK12MaterialVersionTv.getText().equals(value)) {
            mK12MaterialVersionTv.setText(value);
            mSelectedK12Info.version = mK12MaterialVersion.get(position).value;
            mSelectedK12Info.versionId = mK12MaterialVersion.get(position).id;
            // A new version makes only the grade stale; the subject is kept.
            clearRestGradeInfo();
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }

    /**
     * Blank strings are used rather than null, so the ids serialised on save come out empty
     * instead of being left out.
     */
    void clearRestGradeInfo() {
        mK12GradeTv.setText("");
        mSelectedK12Info.grade = "";
        mSelectedK12Info.gradeId = "";
    }

    void clearRestInfo() {
        mK12MaterialVersionTv.setText("");
        mK12GradeTv.setText("");
        mSelectedK12Info.version = "";
        mSelectedK12Info.versionId = "";
        clearRestGradeInfo();
    }

    /**
     * Builds the save payload: school, province and city come from the stored user, and the four
     * ids come from the current selection, serialised with a default Gson.
     */
    @NonNull
    protected String getEditableUserInfoJson() {
        setK12MajorInfo();

        mEditableUserInfo.subject = mSelectedK12Info.subjectId;
        mEditableUserInfo.ver = mSelectedK12Info.versionId;
        mEditableUserInfo.grade = mSelectedK12Info.gradeId;
        // Overwrites the phase that initEditableInfo copied; the pickers never change phaseId, so
        // both values come from the same stored user.
        mEditableUserInfo.phase = mSelectedK12Info.phaseId;

        Gson gson = new Gson();
        return gson.toJson(mEditableUserInfo);
    }

    protected void setK12MajorInfo() {
        // Empty strings become null, so Gson's default settings leave these keys out of the JSON.
        mEditableUserInfo.school = TextUtils.isEmpty(mUserInfo.school) ? null : mUserInfo.school;
        mEditableUserInfo.province = TextUtils.isEmpty(mUserInfo.province) ? null : mUserInfo.province;
        mEditableUserInfo.city = TextUtils.isEmpty(mUserInfo.city) ? null : mUserInfo.city;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        Logger.d("Login", "click view : " + id);
        // Each of the three rows opens a new popup anchored on itself with that row's names list;
        // the pick comes back through onPopInfoClick.
        if (id == R.id.title_right_tv) {
            saveUserInfo();
        } else if (id == R.id.title_left_iv) {
            mActivity.onBackPressed();
        } else if (id == R.id.user_unfill_info_subject) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(v, mActivity, mK12SubjectValues);
        } else if (id == R.id.user_unfill_info_material) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(v, mActivity, mK12VersionValues);
        } else if (id == R.id.user_unfill_info_grade) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(v, mActivity, mK12GradeValues);
        }
    }

    protected void saveUserInfo() {

        // Phase is set from the stored user and no picker changes it, so an empty phase always
        // blocks saving with a toast.
        if (TextUtils.isEmpty(mEditableUserInfo.phase)) {
            Toast.makeText(mActivity, R.string.user_info_save_empty_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        setLoadingStatus(true);
        // The result comes back through onSyncInfoComplete, onSyncInfoFail or onSyncInfoError.
        mUserInfoEditPresenter.syncUserInfo(getEditableUserInfoJson());

        // Subclass hook, called after the sync request is sent; it is empty here.
        onSaveUserInfoStart();
    }

    protected void onSaveUserInfoStart() {

    }


    protected void onSaveUserInfoCompleted() {

    }

    @Override
    protected boolean onBackPressed() {
        return  false;
    }

    @Override
    public void setPresenter(IUserInfoEditPresenter Presenter) {

    }

    @Override
    public void setK12ListInfo(K12InfoList k12InfoList) {
        // Replaces all three lists from one reply; the version-name auto-fill runs inside
        // setVersionList.
        setSubjectList(k12InfoList.subject);
        setVersionList(k12InfoList.version);
        setGradeList(k12InfoList.grade);
        setLoadingStatus(false);
    }

    public void setSubjectList(List<K12InfoList.KeyValue> subjectList) {
        mK12Subjects.clear();
        mK12Subjects.addAll(subjectList);
        mK12SubjectValues.clear();
        mK12SubjectValues.addAll(getValueList(subjectList));
    }

    /**
     * Maps each KeyValue to its value in the same order, keeping indexes aligned with the source
     * list.
     */
    protected List<String> getValueList(List<K12InfoList.KeyValue> keyValueList) {
        List<String> list = new ArrayList<>(keyValueList.size());

        for (K12InfoList.KeyValue keyValue : keyValueList) {
            list.add(keyValue.value);
        }
        return list;
    }

    public void setVersionList(List<K12InfoList.KeyValue> versionList) {
        mK12MaterialVersion.clear();
        mK12MaterialVersion.addAll(versionList);
        mK12VersionValues.clear();
        mK12VersionValues.addAll(getValueList(versionList));
        updateK12VersionName();
    }

    /**
     * Runs at most once because the flag is cleared before the lookup, so version lists arriving
     * later, such as after a subject change, don't rewrite the label.
     */
    private void updateK12VersionName(){
        if(isK12VersionNeedAutoComplete){
            isK12VersionNeedAutoComplete = false;
            updateK12VersionNameById(mUserInfo);
        }
    }
    /**
     * Finds the version whose id equals userInfo.ver. Example: ver "7" matches {id "7", value
     * "X"}, which sets both the label and userCid.version to "X". The user is stored back into
     * UserContext whether or not a match is found.
     */
    private void updateK12VersionNameById(UserInfo userInfo){
        if(userInfo != null) {

            if (userInfo.userCid != null) {

                for (K12InfoList.KeyValue keyValue : mK12MaterialVersion) {

                    if (keyValue.id.equals(userInfo.ver)) {

                        mK12MaterialVersionTv.setText(keyValue.value);
                        userInfo.userCid.version = keyValue.value;
                        break;
                    }
                }
                UserContext.getUserContext().setUserInfo(userInfo);
            } else {
                UserContext.getUserContext().setUserInfo(userInfo);
            }
        }

    }
    public void setGradeList(List<K12InfoList.KeyValue> gradeList) {
        mK12Grade.clear();
        mK12Grade.addAll(gradeList);
        mK12GradeValues.clear();
        mK12GradeValues.addAll(getValueList(gradeList));
    }

    @Override
    public void onSyncInfoComplete(UserInfo userInfo) {

        setLoadingStatus(false);
        // Stores the returned user, filling in its version name from the current list, before
        // opening the main page.
        updateK12VersionNameById(userInfo);
        UserContext.getUserContext().openMainPage();

        // Subclass hook, called before the activity finishes.
        onSaveUserInfoCompleted();
        mActivity.finish();
    }

    @Override
    public void onSyncInfoFail() {

        // Differs from onSyncInfoError only in the toast: a server-error string here and a
        // network-error string there.
        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncInfoError() {

        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs mInputManager from onViewCreated, and does nothing when no view in the activity has
     * focus.
     */
    protected void hideSoftKeyBoard() {
        //隐藏软键盘
        if (mInputManager.isActive() && mActivity.getCurrentFocus() != null) {
            mInputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
