/*
 * Lets a signed-in user fill in a study profile and save it: a K12 user picks subject, textbook
 * version and grade, and any other user picks a university major and grade. The view setup reads
 * the stored user from UserContext, chooses which container to show by phase, and pre-fills
 * labels. The presenter loads the K12 option lists into setK12ListInfo. Picking a subject or
 * version clears the fields after it and reloads the lists, so choices form a chain: subject, then
 * version, then grade. Saving turns the selection into JSON for the presenter, and the sync
 * callbacks clear the loading overlay.
 */
package com.baidu.eduai.login;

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

import com.baidu.eduai.logger.Logger;
import com.baidu.model.EditableUserInfo;
import com.baidu.model.K12Info;
import com.baidu.model.K12InfoList;
import com.baidu.model.UniversityInfo;
import com.baidu.model.UserInfo;
import com.baidu.model.UserPhaseType;
import com.baidu.presenter.IUserInfoEditPresenter;
import com.baidu.presenter.UserInfoEditPresenter;
import com.baidu.util.UserInfoUtil;
import com.baidu.view.IUserInfoEditView;
import com.baidu.widget.LoginCommonErrorView;
import com.baidu.widget.UserInfoPopWindow;
import com.baidu.widget.UserMajorInfoPopWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户填写年级科目页面
 */
public class UserInfoFillFragment extends BackHandledFragment implements View.OnClickListener, IUserInfoEditView,
        UserInfoPopWindow.PopDownClickListener, UserMajorInfoPopWindow.SchoolPopDownClickListener {
    /**
     * Set when the stored user has a version id but no version name; setVersionList resolves it
     * once, after the first version list arrives.
     */
    boolean isK12VersionNeedAutoComplete;
    protected View mBackIv;


    /**
     * Payload serialized on save; its phase decides whether the K12 or the university branch is
     * used.
     */
    protected EditableUserInfo mEditableUserInfo;
    protected boolean mIsK12Page;
    protected View mRootView;
    protected TextView mSaveTv;
    /**
     * Current K12 selection, keeping both ids (sent to the server) and display names (shown in
     * labels).
     */
    protected K12Info mSelectedK12Info;
    protected UniversityInfo mUniversityInfo;
    protected IUserInfoEditPresenter mUserInfoEditPresenter;
    protected InputMethodManager mInputManager;
    protected LoginCommonErrorView mErrorView;

    protected TextView mK12GradeTv;
    protected TextView mK12MaterialVersionTv;
    protected TextView mK12SubjectTv;
    protected TextView mUniversityGradeTv;
    protected TextView mUniversitySubjectTv;

    /**
     * Parallel to the matching value lists below: index i in mK12Grade and index i in
     * mK12GradeValues describe the same entry, so a popup position can index both.
     */
    protected List<K12InfoList.KeyValue> mK12Grade;
    protected List<K12InfoList.KeyValue> mK12MaterialVersion;
    protected List<K12InfoList.KeyValue> mK12Subjects;

    protected List<String> mK12GradeValues;
    protected List<String> mK12SubjectValues;
    protected List<String> mK12VersionValues;

    /**
     * Filled from a string resource; the chosen entry lives only in mUniversityGradeTv's text,
     * which is read at save time.
     */
    protected List<String> mUniversityGrades;


    protected boolean isUniversityGradeFirstShow = true;
    protected UserInfo mUserInfo;

    private K12InfoList mK12InfoList = new K12InfoList();
    private View mK12UserInfoContainer;
    /**
     * Replaced by a new window on each click of the university subject row.
     */
    UserMajorInfoPopWindow mSchoolInfoPopWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResource(), container, false);
        return mRootView;
    }

    protected int getLayoutResource() {
        return R.layout.fragment_fill_user_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initView sets mUserInfo, mIsK12Page and mErrorView; initEditableInfo
        // reads mUserInfo; and initPresenter reads mIsK12Page and mSelectedK12Info.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEditableInfo();
        initPresenter();

        // Set last, so hideSoftKeyBoard works only from user clicks after this point.
        mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void initPresenter() {
        mUserInfoEditPresenter = new UserInfoEditPresenter(mActivity, this);
        mUserInfoEditPresenter.start();
        if (mIsK12Page) {
            // Fetches option lists for the pre-filled selection; the result comes back through
            // setK12ListInfo.
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }

    /**
     * 网络请求的Loading 状态
     */
    protected void setLoadingStatus(boolean isLoading) {
        if (isLoading) {
            // An alpha of 00 in this ARGB string makes the overlay background fully transparent,
            // so only the loading indicator shows.
            mErrorView.setBackgroundColor(Color.parseColor("#00ffffff"));
            mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        // below for title bar
        mSaveTv = (TextView) mRootView.findViewById(R.id.title_right_tv);
        mSaveTv.setOnClickListener(this);
        mBackIv = mRootView.findViewById(R.id.title_left_iv);
        mBackIv.setOnClickListener(this);

        // If no user is stored, the fragment falls back to the university layout and a college
        // phase in initEditableInfo.
        mUserInfo = UserContext.getUserContext().getUserInfo();
        mIsK12Page = UserInfoUtil.isK12User(mUserInfo);
        initK12Info(mUserInfo);
        initK12View();
        mUniversityInfo = new UniversityInfo();
        mUniversityInfo.phase = String.valueOf("99");
        initUniversityView();

        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_error_view);

        if (mIsK12Page) {
            setK12ContainerVisible();
        } else {
            setUniversityContainerVisible();
        }
    }

    private void initEditableInfo() {
        mEditableUserInfo = new EditableUserInfo();
        // With no stored user, the phase defaults to college, so isEditK12Info returns false and
        // saving takes the university branch.
        mEditableUserInfo.phase = mUserInfo != null ? mUserInfo.phase : UserPhaseType.COLLEGE.phaseId;
    }

    protected void initK12Info(UserInfo userInfo) {
        //不仅仅是因为服务端的数据，所以这里保留一套id和value
        //到时候使用哪套判断要依赖于使用的地方
        mSelectedK12Info = new K12Info();
        // Ids come from the top-level user fields and display names from userCid, so the two can
        // be filled independently.
        if (userInfo != null) {
            mSelectedK12Info.phaseId = userInfo.phase;
            mSelectedK12Info.gradeId = userInfo.grade;
            mSelectedK12Info.subjectId = userInfo.subject;
            mSelectedK12Info.versionId = userInfo.ver;
        }
        if (userInfo != null && userInfo.userCid != null) {
            mSelectedK12Info.phase = userInfo.userCid.phase;
            mSelectedK12Info.grade = userInfo.userCid.grade;
            mSelectedK12Info.subject = userInfo.userCid.subject;
            mSelectedK12Info.version = userInfo.userCid.version;
            // For example, ver set and userCid.version empty means the label would stay blank
            // until a version list maps that id to its name.
            if (userInfo.ver != null && TextUtils.isEmpty(userInfo.userCid.version)) {
                //如果存在versionId但是不存在version就需要手动填充
                isK12VersionNeedAutoComplete = true;
            }
        }
    }

    @Override
    public void initK12View() {

        mK12SubjectTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_subject_tv);
        mK12MaterialVersionTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_materail_version_tv);
        mK12GradeTv = (TextView) mRootView.findViewById(R.id.k12_unfill_info_grade_tv);

        mK12Subjects = new ArrayList<>();
        mK12SubjectValues = new ArrayList<>();
        mK12MaterialVersion = new ArrayList<>();
        mK12VersionValues = new ArrayList<>();
        mK12Grade = new ArrayList<>();
        mK12GradeValues = new ArrayList<>();

        mRootView.findViewById(R.id.user_unfill_info_subject).setOnClickListener(this);
        mRootView.findViewById(R.id.user_unfill_info_material).setOnClickListener(this);
        mRootView.findViewById(R.id.user_unfill_info_grade).setOnClickListener(this);
        // Labels show the stored names only; the option lists stay empty until the presenter
        // answers.
        if (mUserInfo != null && mUserInfo.userCid != null) {
            mK12SubjectTv.setText(mUserInfo.userCid.subject);
            mK12MaterialVersionTv.setText(mUserInfo.userCid.version);
            mK12GradeTv.setText(mUserInfo.userCid.grade);
        }
    }

    @Override
    public void onPopInfoClick(View view, int position) {
        // Dispatches by the id of the row the popup was anchored to; position is an index into the
        // list that popup was shown with.
        int id = view.getId();
        if (id == R.id.user_unfill_info_subject) {
            updateK12SubjectInfo(position);
        } else if (id == R.id.user_unfill_info_material) {
            updateK12VersionInfo(position);
        } else if (id == R.id.user_unfill_info_grade) {
            updateK12GradeInfo(position);
        } else if (id == R.id.university_user_unfill_info_grade) {
            updateUniversityGradeInfo(position);
        }
    }

    void updateK12GradeInfo(int position) {
        Logger.d("Login", "grade click");
        String gradeValue = mK12GradeValues.get(position);
        // Picking the value already shown does nothing; grade ends the chain, so a change here
        // triggers no reload.
        if (!mK12GradeTv.getText().equals(gradeValue)) {
            mK12GradeTv.setText(gradeValue);
            mSelectedK12Info.grade = mK12Grade.get(position).value;
            mSelectedK12Info.gradeId = mK12Grade.get(position).id;
        }
    }

    void updateK12SubjectInfo(int position) {
        String subjectValue = mK12SubjectValues.get(position);
        Logger.d("Login", "subject click");
        if (!mK12SubjectTv.getText().equals(subjectValue)) {
            mK12SubjectTv.setText(subjectValue);
            mSelectedK12Info.subject = mK12Subjects.get(position).value;
            mSelectedK12Info.subjectId = mK12Subjects.get(position).id;
            // A new subject invalidates both version and grade, so both are cleared before the
            // lists are fetched again for the new subject.
            clearRestInfo();
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);

        }
    }

    void updateK12VersionInfo(int position) {
        String versionValue = mK12VersionValues.get(position);
        Logger.d("Login", "material click");
        if (!mK12MaterialVersionTv.getText().equals(versionValue)) {
            mK12MaterialVersionTv.setText(versionValue);
            mSelectedK12Info.version = mK12MaterialVersion.get(position).value;
            mSelectedK12Info.versionId = mK12MaterialVersion.get(position).id;
            // A new version invalidates only the grade; the subject is kept.
            clearRestGradeInfo();
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }

    void clearRestGradeInfo() {
        mK12GradeTv.setText("");
        mSelectedK12Info.grade = "";
        mSelectedK12Info.gradeId = "";
    }

    void clearRestInfo() {
        // Clears the version, then the grade through clearRestGradeInfo.
        mK12MaterialVersionTv.setText("");
        mK12GradeTv.setText("");
        mSelectedK12Info.version = "";
        mSelectedK12Info.versionId = "";
        clearRestGradeInfo();
    }

    @Override
    public void initUniversityView() {
        mUniversitySubjectTv = (TextView) mRootView.findViewById(R.id.university_unfill_info_subject_tv);
        mUniversityGradeTv = (TextView) mRootView.findViewById(R.id.university_unfill_info_grade_tv);
        mUniversityGrades = new ArrayList<>();
        String[] universityGrades = getResources().getStringArray(R.array.university_grade_list);
        mUniversityGrades.addAll(Arrays.asList(universityGrades));
        mRootView.findViewById(R.id.university_user_unfill_info_subject).setOnClickListener(this);
        mRootView.findViewById(R.id.university_user_unfill_info_grade).setOnClickListener(this);
        if (mUserInfo != null && mUserInfo.userCid != null) {
            mUniversitySubjectTv.setText(mUserInfo.userCid.subject);
            mUniversityGradeTv.setText(mUserInfo.userCid.grade);
        }
    }

    void updateUniversityGradeInfo(int position) {
        String gradeValue = mUniversityGrades.get(position);
        // Only the label changes; getEditableUserInfoJson reads the grade back from this TextView.
        if (!mUniversityGradeTv.getText().equals(gradeValue)) {
            mUniversityGradeTv.setText(gradeValue);
        }
    }

    protected void setUniversityContainerVisible() {
        mRootView.findViewById(R.id.user_info_k12_container).setVisibility(View.GONE);
        mRootView.findViewById(R.id.user_info_university_container).setVisibility(View.VISIBLE);
    }

    protected void setK12ContainerVisible() {
        mRootView.findViewById(R.id.user_info_university_container).setVisibility(View.GONE);
        mRootView.findViewById(R.id.user_info_k12_container).setVisibility(View.VISIBLE);
    }

    @NonNull
    protected String getEditableUserInfoJson() {
        // The K12 branch sends ids from mSelectedK12Info. The university branch sends the trimmed
        // label text, so an unset label sends an empty string.
        if (isEditK12Info()) {
            setK12MajorInfo();
            mEditableUserInfo.subject = mSelectedK12Info.subjectId;
            mEditableUserInfo.ver = mSelectedK12Info.versionId;
            mEditableUserInfo.grade = mSelectedK12Info.gradeId;
            // Overwrites the phase with the one copied from the stored user in initK12Info, which
            // stays null when no user was stored.
            mEditableUserInfo.phase = mSelectedK12Info.phaseId;
        } else {
            setUniversityMajorInfo();
            mEditableUserInfo.subject = getEditInfo(mUniversitySubjectTv);
            mEditableUserInfo.grade = getEditInfo(mUniversityGradeTv);
        }

        Gson gson = new Gson();
        // Gson omits null fields by default, which is why the setters below turn empty strings
        // into null: an empty school, province or city is left out of the JSON rather than sent as
        // "".
        return gson.toJson(mEditableUserInfo);
    }

    protected boolean isEditK12Info() {
        // Only primary, middle and high phases count as K12; any other phase, including null, goes
        // the university way.
        return UserPhaseType.PRIMARY.phaseId.equals(mEditableUserInfo.phase)
                || UserPhaseType.MIDDLE.phaseId.equals(mEditableUserInfo.phase)
                || UserPhaseType.HIGH.phaseId.equals(mEditableUserInfo.phase);
    }

    protected void setUniversityMajorInfo() {
        if (mUserInfo != null) {
            mEditableUserInfo.school = TextUtils.isEmpty(mUserInfo.school) ? null : mUserInfo.school;
            mEditableUserInfo.province = TextUtils.isEmpty(mUserInfo.province) ? null : mUserInfo.province;
            mEditableUserInfo.city = TextUtils.isEmpty(mUserInfo.city) ? null : mUserInfo.city;
            // College is copied only when the user has a non-empty ver; otherwise it is sent as
            // null and omitted.
            mEditableUserInfo.college = !TextUtils.isEmpty(mUserInfo.ver) ? mUserInfo.college : null;
        }
    }

    protected void setK12MajorInfo() {
        if (mUserInfo != null) {
            mEditableUserInfo.school = TextUtils.isEmpty(mUserInfo.school) ? null : mUserInfo.school;
            mEditableUserInfo.province = TextUtils.isEmpty(mUserInfo.province) ? null : mUserInfo.province;
            mEditableUserInfo.city = !TextUtils.isEmpty(mUserInfo.city) ? mUserInfo.city : null;
        }
    }

    private String getEditInfo(TextView textView) {
        // Trims the label text, so a label holding only spaces yields an empty string.
        return textView.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.d("Login", "click view : " + id);
        if (id == R.id.title_right_tv) {
            saveUserInfo();

        } else if (id == R.id.title_left_iv) {
            mActivity.onBackPressed();

        } else if (id == R.id.user_unfill_info_subject) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            // Each popup is built fresh and shows the live list at click time, so it lists
            // whatever the last setK12ListInfo loaded, or nothing before the first load.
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

        } else if (id == R.id.university_user_unfill_info_grade) {
            hideSoftKeyBoard();
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(v, mActivity, mUniversityGrades);

        } else if (id == R.id.university_user_unfill_info_subject) {
            // The major list comes from a string resource, not from the presenter; the pick
            // returns through onMajorPopInfoClick.
            String[] majorList = getResources().getStringArray(R.array.user_major_info_list);
            mSchoolInfoPopWindow = new UserMajorInfoPopWindow(mActivity);
            mSchoolInfoPopWindow.setSchoolPopDownClickListener(this);
            mSchoolInfoPopWindow.showPopUpWindow(v, Arrays.asList(majorList));

        }
    }

    protected void saveUserInfo() {
        // Both branches check only that a phase is set; empty subject, version or grade fields are
        // not checked before syncing.
        if (isEditK12Info()) {
            if (TextUtils.isEmpty(mEditableUserInfo.phase)) {
                Toast.makeText(mActivity, R.string.user_info_save_empty_toast, Toast.LENGTH_SHORT).show();
            } else {
                setLoadingStatus(true);
                // The loading overlay stays up until one of onSyncInfoComplete, onSyncInfoFail or
                // onSyncInfoError hides it.
                mUserInfoEditPresenter.syncUserInfo(getEditableUserInfoJson());
            }
        } else {
            if (TextUtils.isEmpty(mEditableUserInfo.phase)) {
                Toast.makeText(mActivity, R.string.user_info_save_empty_toast, Toast.LENGTH_SHORT).show();
            } else {
                setLoadingStatus(true);
                mUserInfoEditPresenter.syncUserInfo(getEditableUserInfoJson());
            }
        }


    }

    @Override
    protected boolean onBackPressed() {
        // Returns false for every back press.
        return false;
    }

    @Override
    public void setPresenter(IUserInfoEditPresenter presenter) {

    }

    @Override
    public void setK12ListInfo(K12InfoList k12InfoList) {
        // Setting the version list also runs the one-time version name fill, and the loading
        // overlay is hidden only after all three lists are replaced.
        mK12InfoList = k12InfoList;
        setSubjectList(k12InfoList.subject);
        setVersionList(k12InfoList.version);
        setGradeList(k12InfoList.grade);
        setLoadingStatus(false);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {

    }

    @Override
    public void openCityChoosePage() {

    }

    public void setSubjectList(List<K12InfoList.KeyValue> list) {
        // Both lists are cleared and refilled together so their indexes stay aligned.
        mK12Subjects.clear();
        mK12Subjects.addAll(list);
        mK12SubjectValues.clear();
        mK12SubjectValues.addAll(getValueList(list));
    }

    protected List<String> getValueList(List<K12InfoList.KeyValue> keyValueList) {
        // Keeps the input order, so result.get(i) is the value of keyValueList.get(i).
        List<String> result = new ArrayList<>(keyValueList.size());
        for (K12InfoList.KeyValue keyValue : keyValueList) {
            result.add(keyValue.value);
        }
        return result;
    }

    public void setVersionList(List<K12InfoList.KeyValue> list) {
        mK12MaterialVersion.clear();
        mK12MaterialVersion.addAll(list);
        mK12VersionValues.clear();
        mK12VersionValues.addAll(getValueList(list));
        updateK12VersionName();
    }

    private void updateK12VersionName() {
        // The flag is cleared before the lookup, so the fill is tried only once, even if no id
        // matches.
        if (isK12VersionNeedAutoComplete) {
            isK12VersionNeedAutoComplete = false;
            updateK12VersionNameById(mUserInfo);
        }
    }

    /**
     * Expects a non-null user. It finds the version whose id equals user.ver, writes its name into
     * both the label and user.userCid, and then stores the user in UserContext in every case. If
     * nothing matches, the user is stored unchanged.
     */
    private void updateK12VersionNameById(UserInfo user) {
        if (user.userCid != null) {
            for (K12InfoList.KeyValue k12Version : mK12MaterialVersion) {
                if (k12Version.id.equals(user.ver)) {
                    mK12MaterialVersionTv.setText(k12Version.value);
                    user.userCid.version = k12Version.value;
                    break;
                }
            }
            UserContext.getUserContext().setUserInfo(user);
        } else {
            UserContext.getUserContext().setUserInfo(user);
        }

    }

    public void setGradeList(List<K12InfoList.KeyValue> list) {
        mK12Grade.clear();
        mK12Grade.addAll(list);
        mK12GradeValues.clear();
        mK12GradeValues.addAll(getValueList(list));
    }

    @Override
    public void onSyncInfoComplete(UserInfo userInfo) {
        setLoadingStatus(false);
        updateK12VersionNameById(userInfo);
        mActivity.finish();
        UserContext.getUserContext().openMainPage();

    }

    @Override
    public void onSyncInfoFail() {
        // A failure reported by the server gets the server-error toast; onSyncInfoError below is
        // the network-error path.
        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSyncInfoError() {
        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    protected void hideSoftKeyBoard() {
        // The keyboard is hidden only when some view in the activity holds focus, since the window
        // token comes from that view.
        if (mInputManager.isActive()) {
            if (mActivity.getCurrentFocus() != null) {
                mInputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    public void onMajorPopInfoClick(String data) {
        // Only the label is set; the major is read from it when saving.
        mUniversitySubjectTv.setText(data);
    }
}
