/*
 * Lets the user pick a phase, subject, textbook version and grade, starting from the user info
 * cached in UserContext, and saves the choice through a presenter. onViewCreated runs initData,
 * initView and initPresenter in that order. Each row click opens a UserInfoPopWindow, and the
 * chosen index comes back through onPopInfoClick. That updates the label and mSelectedK12Info,
 * clears the choices that depend on it and asks the presenter for new lists, which arrive in
 * setK12ListInfo. Confirm serializes the ids with Gson and syncs them, and success refreshes the
 * cached user info and opens the main page.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.K12Info;
import com.baidu.eduai.k12.login.model.K12InfoList;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.UserPhaseType;
import com.baidu.eduai.k12.login.presenter.IUserInfoEditPresenter;
import com.baidu.eduai.k12.login.presenter.UserInfoEditPresenter;
import com.baidu.eduai.k12.login.util.FontUtil;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.widget.LoginCommonErrorView;
import com.baidu.eduai.k12.login.widget.UserInfoPopWindow;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.logger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChooseTextbooksFragment extends BackHandledFragment implements View.OnClickListener, IUserInfoEditView, UserInfoPopWindow.PopDownClickListener {
    private View mRootView;
    private TextView mK12PhaseTv;
    private TextView mK12SubjectTv;
    private TextView mK12MaterialVersionTv;
    private TextView mK12VolumeTv;
    /**
     * The current selection, holding both the display names and the ids; ids are what gets saved,
     * names are used for display and version lookup.
     */
    private K12Info mSelectedK12Info;
    /**
     * Each KeyValue list is paired with the string list of the same level below it, in the same
     * order, so an index picked in the popup (which only sees strings) also addresses the matching
     * id here.
     */
    private List<K12InfoList.KeyValue> mK12Phase;
    private List<K12InfoList.KeyValue> mK12Subjects;
    private List<K12InfoList.KeyValue> mK12MaterialVersion;
    private List<K12InfoList.KeyValue> mK12Volume;
    private List<String> mK12PhaseValues;
    private List<String> mK12SubjectValues;
    private List<String> mK12VersionValues;
    private List<String> mK12VolumeValues;
    private InputMethodManager mInputManager;// 键盘管理器

    private UserInfo mUserInfo;
    private EditableUserInfo mEditableUserInfo;
    private IUserInfoEditPresenter mUserInfoEditPresenter;

    private View mSaveButton;
    private View mSkipIv;
    private ImageView mBackView;
    private LoginCommonErrorView mErrorView;

    /**
     * Set in initData when the user has a version id but no version name, and consumed once by
     * updateK12VersionName after the first version list arrives.
     */
    private boolean isK12VersionNeedAutoComplete;

    /**
     * Attached only when the phase must be chosen; enables the save button once the phase label
     * holds any text and disables it if the label becomes empty.
     */
    private TextWatcher mPhaseTvWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSureButton(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        mRootView = inflater.inflate(getLayoutResource(), container, false);
        return mRootView;
    }

    private int getLayoutResource() {
        return R.layout.ea_k12_login_fragment_choose_textbooks;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first because initView reads mUserInfo, and initView must come before
        // initPresenter because setK12ListInfo writes into the lists created there and calls
        // setLoadingStatus on mErrorView.
        initData();
        initView();
        initPresenter();
        mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initPresenter(){
        mUserInfoEditPresenter = new UserInfoEditPresenter(mActivity, this);
        mUserInfoEditPresenter.start();
        // The first request carries whatever ids initData copied from the cached user, so the
        // returned subject, version and grade lists match the current selection.
        mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
    }

    /**
     * 设置loading状态及检错提示状态
     * @param isLoading
     */
    private void setLoadingStatus(boolean isLoading) {
        // The transparent background keeps only the loading indicator over the form; every request
        // path that shows it also has a callback that hides it again.
        if (isLoading) {
            mErrorView.setBackgroundColor(Color.parseColor("#00ffffff"));
            mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mUserInfo = UserContext.getUserContext().getUserInfo();
        // Starts empty; subject, version, grade and phase are filled from mSelectedK12Info and
        // school, province and city from mUserInfo at save time.
        mEditableUserInfo = new EditableUserInfo();
        if (mUserInfo != null) {
            //初始化数据
            mEditableUserInfo.phase= mUserInfo.phase;
        }

        // Ids come from the top-level user fields and names from userCid; with no cached user
        // everything stays unset and the phase must be chosen.
        mSelectedK12Info = new K12Info();
        if (null != mUserInfo) {
            mSelectedK12Info.phaseId = mUserInfo.phase;
            mSelectedK12Info.gradeId = mUserInfo.grade;
            mSelectedK12Info.subjectId = mUserInfo.subject;
            mSelectedK12Info.versionId = mUserInfo.ver;
            if (null != mUserInfo.userCid) {
                mSelectedK12Info.phase = mUserInfo.userCid.phase;
                mSelectedK12Info.grade = mUserInfo.userCid.grade;
                mSelectedK12Info.subject = mUserInfo.userCid.subject;
                mSelectedK12Info.version = mUserInfo.userCid.version;
                //有版本id但没有版本名称时，待版本列表返回后补全名称
                if (mUserInfo.ver != null && TextUtils.isEmpty(mUserInfo.userCid.version)) {
                    isK12VersionNeedAutoComplete = true;
                }
            }
        }
    }

    private void initView() {
        mSkipIv = mRootView.findViewById(R.id.choose_textbooks_skip);
        mSkipIv.setOnClickListener(this);

        mSaveButton = mRootView.findViewById(R.id.choose_textbooks_confirm_button);
        mSaveButton.setOnClickListener(this);

        mBackView = (ImageView) mRootView.findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);
        // Hidden when opened from the login flow, so the only ways forward there are skip and
        // confirm.
        mBackView.setVisibility(isOpenByLogin() ? View.GONE : View.VISIBLE);

        mK12PhaseTv = (TextView) mRootView.findViewById(R.id.ea_k12_textbooks_info_phase_tv);
        mK12SubjectTv = (TextView) mRootView.findViewById(R.id.ea_k12_textbooks_info_subject_tv);
        mK12MaterialVersionTv = (TextView) mRootView.findViewById(R.id.ea_k12_textbooks_info_version_tv);
        mK12VolumeTv = (TextView) mRootView.findViewById(R.id.ea_k12_textbooks_info_volume_tv);

        // Created empty here and filled by setK12ListInfo; until the first response arrives the
        // popups open with empty lists.
        mK12Subjects = new ArrayList<>();
        mK12SubjectValues = new ArrayList<>();
        mK12MaterialVersion = new ArrayList<>();
        mK12VersionValues = new ArrayList<>();
        mK12Phase = new ArrayList<>();
        mK12PhaseValues = new ArrayList<>();
        mK12Volume = new ArrayList<>();
        mK12VolumeValues = new ArrayList<>();

        View phase = mRootView.findViewById(R.id.ea_k12_textbooks_info_phase);
        // Without a valid phase id the phase row stays visible and mandatory: the label gets a
        // highlighted hint, save is disabled and the watcher re-enables it once a phase name is
        // set.
        if(!UserInfoUtil.isPhaseIDValid(mUserInfo)){
            //设置学段文本
            String phaseHint = mActivity.getString(R.string.user_info_force_choose_suffix);
            FontUtil.highLightHintKeyWord(mK12PhaseTv,phaseHint, "#000000");
            mSaveButton.setEnabled(false);
            mK12PhaseTv.addTextChangedListener(mPhaseTvWatcher);
            phase.setOnClickListener(this);
        }else{
            //学段id有效时，不再提供选择
            phase.setVisibility(View.GONE);
        }
        mRootView.findViewById(R.id.ea_k12_textbooks_info_subject).setOnClickListener(this);
        mRootView.findViewById(R.id.ea_k12_textbooks_info_version).setOnClickListener(this);
        mRootView.findViewById(R.id.ea_k12_textbooks_info_volume).setOnClickListener(this);

        // The phase label shows the name derived from the phase id rather than userCid.phase.
        if (UserInfoUtil.isPhaseIDValid(mUserInfo)) {
            String cn_phase = UserPhaseType.getPhaseName(mUserInfo.phase);
            if (!TextUtils.isEmpty(cn_phase)) {
                mK12PhaseTv.setText(cn_phase);
            }
        }

        if (null != mUserInfo && null != mUserInfo.userCid) {
            mK12SubjectTv.setText(mUserInfo.userCid.subject);
            mK12MaterialVersionTv.setText(mUserInfo.userCid.version);
            // The grade name is shown in the volume row; grade and volume refer to the same level
            // throughout this class.
            mK12VolumeTv.setText(mUserInfo.userCid.grade);
        }

        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_error_view);
    }

    /**
     * Any non-empty text, including a new phase name, turns saving on; an empty text turns it off.
     */
    private void updateSureButton(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }

    @Override
    public void initK12View() {

    }

    @Override
    public void onPopInfoClick(View view, int selectIndex) {
        // The view is the row passed to showPopUpWindow in onClick, so its id tells which list
        // selectIndex belongs to.
        int id = view.getId();
        if (id == R.id.ea_k12_textbooks_info_subject) {
            updateK12SubjectInfo(selectIndex);
        } else if (id == R.id.ea_k12_textbooks_info_version) {
            updateK12VersionInfo(selectIndex);
        } else if (id == R.id.ea_k12_textbooks_info_volume) {
            updateK12VolumeInfo(selectIndex);
        } else if (id == R.id.ea_k12_textbooks_info_phase) {
            updateK12PhaseInfo(selectIndex);
        }
    }

    /**
     * 更新学段信息
     * 学段改变，清除已选择的组合
     * @param selectedIndex
     */
    private void updateK12PhaseInfo(int selectedIndex) {
        // Choosing the name already shown does nothing, which avoids a needless reload.
        String phaseName = mK12PhaseValues.get(selectedIndex);
        if (!mK12PhaseTv.getText().equals(phaseName)) {
            mK12PhaseTv.setText(phaseName);
            mSelectedK12Info.phase = mK12Phase.get(selectedIndex).value;
            mSelectedK12Info.phaseId = mK12Phase.get(selectedIndex).id;
            //清空已选择的组合
            clearK12Info();
            //删除完成与表明修改了，触发版本信息更新，loading展示
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }

    /**
     * 更新年级级信息
     * @param selectedIndex
     */
    private void updateK12VolumeInfo(int selectedIndex) {
        // Grade is the last level, so nothing depends on it: only the label and the grade name and
        // id change, and no new lists are requested.
        String volumeName = mK12VolumeValues.get(selectedIndex);
        if (!mK12VolumeTv.getText().equals(volumeName)) {
            mK12VolumeTv.setText(volumeName);
            mSelectedK12Info.grade = mK12Volume.get(selectedIndex).value;
            mSelectedK12Info.gradeId = mK12Volume.get(selectedIndex).id;
        }
    }

    /**
     * 更新学科信息，如果学科修改，则后续的版本和年级需要置空
     * @param selectedIndex
     */
    private void updateK12SubjectInfo(int selectedIndex) {
        String subjectName = mK12SubjectValues.get(selectedIndex);
        if (!mK12SubjectTv.getText().equals(subjectName)) {
            mK12SubjectTv.setText(subjectName);
            mSelectedK12Info.subject = mK12Subjects.get(selectedIndex).value;
            mSelectedK12Info.subjectId = mK12Subjects.get(selectedIndex).id;
            //删除完成与表明修改了，触发版本信息更新，loading展示
            clearRestInfo();
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }
    }

    /**
     * 更新版本信息，如果版本修改，后续年级需要清空
     * @param selectedIndex
     */
    private void updateK12VersionInfo(int selectedIndex) {
        String versionName = mK12VersionValues.get(selectedIndex);
        if (!mK12MaterialVersionTv.getText().equals(versionName)) {
            mK12MaterialVersionTv.setText(versionName);
            mSelectedK12Info.version= mK12MaterialVersion.get(selectedIndex).value;
            mSelectedK12Info.versionId = mK12MaterialVersion.get(selectedIndex).id;
            // A new version keeps phase and subject and empties only grade before asking for the
            // grade list.
            clearRestGradeInfo();
            //删除完成与表明修改了，触发版本信息更新，loading展示
            setLoadingStatus(true);
            mUserInfoEditPresenter.getK12ListInfo(mSelectedK12Info);
        }

    }

    /**
     * 清空学科、版本、年级
     */
    private void clearK12Info() {
        // Empties labels and ids for the three lower levels; the name fields in mSelectedK12Info
        // are left as they were.
        mK12SubjectTv.setText("");
        mSelectedK12Info.subjectId = "";
        mK12MaterialVersionTv.setText("");
        mSelectedK12Info.versionId = "";
        mK12VolumeTv.setText("");
        mSelectedK12Info.gradeId = "";
    }

    /**
     * 清空年级
     */
    private void clearRestGradeInfo() {
        // Grade is cleared both by name and id, and clearRestInfo reuses this so every cascade
        // ends by emptying the grade.
        mK12VolumeTv.setText("");
        mSelectedK12Info.grade = "";
        mSelectedK12Info.gradeId = "";
    }

    /**
     * 清空版本、年级
     */
    private void clearRestInfo() {
        mK12MaterialVersionTv.setText("");
        mSelectedK12Info.version = "";
        mSelectedK12Info.versionId = "";
        clearRestGradeInfo();
    }

    @NonNull
    private String getEditableUserInfoJson() {
        // Ids, not display names, are what is sent: for example a chosen grade "Grade 3" with id
        // "5" is saved as grade "5".
        setK12MajorInfo();
        mEditableUserInfo.subject = mSelectedK12Info.subjectId;
        mEditableUserInfo.ver = mSelectedK12Info.versionId;
        mEditableUserInfo.grade = mSelectedK12Info.gradeId;
        mEditableUserInfo.phase = mSelectedK12Info.phaseId;
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so a school, province or city that
        // setK12MajorInfo turned from empty into null is absent from the JSON.
        return gson.toJson(mEditableUserInfo);
    }

    private void setK12MajorInfo() {
        if (mUserInfo != null) {
            // Empty strings become null so they are left out of the serialized request instead of
            // being sent as empty values.
            mEditableUserInfo.school = TextUtils.isEmpty(mUserInfo.school) ? null : mUserInfo.school;
            mEditableUserInfo.province = TextUtils.isEmpty(mUserInfo.province) ? null : mUserInfo.province;
            mEditableUserInfo.city = TextUtils.isEmpty(mUserInfo.city) ? null : mUserInfo.city;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Logger.d("Login", "click view : " + id);
        if (id == R.id.ea_k12_textbooks_info_subject) {
            // Every row hides the keyboard first and then opens a fresh popup listing that row's
            // current string values, with this fragment receiving the choice.
            hideSoftKeyBoard();
            UserInfoPopWindow userInfoPopWindow = new UserInfoPopWindow(mActivity);
            userInfoPopWindow.setPopDownClickListener(this);
            userInfoPopWindow.showPopUpWindow(view, mActivity, mK12SubjectValues);
        } else if (id == R.id.ea_k12_textbooks_info_version) {
            hideSoftKeyBoard();
            UserInfoPopWindow userInfoPopWindow = new UserInfoPopWindow(mActivity);
            userInfoPopWindow.setPopDownClickListener(this);
            userInfoPopWindow.showPopUpWindow(view, mActivity, mK12VersionValues);
        } else if (id == R.id.ea_k12_textbooks_info_volume) {
            hideSoftKeyBoard();
            UserInfoPopWindow userInfoPopWindow = new UserInfoPopWindow(mActivity);
            userInfoPopWindow.setPopDownClickListener(this);
            userInfoPopWindow.showPopUpWindow(view, mActivity, mK12VolumeValues);
        } else if (id == R.id.ea_k12_textbooks_info_phase) {
            hideSoftKeyBoard();
            UserInfoPopWindow userInfoPopWindow = new UserInfoPopWindow(mActivity);
            userInfoPopWindow.setPopDownClickListener(this);
            userInfoPopWindow.showPopUpWindow(view, mActivity, mK12PhaseValues);
        } else if (id == R.id.choose_textbooks_skip) {
            //跳过，直接进入主界面
            hideSoftKeyBoard();
            // Skip saves nothing and leaves the cached user info as it was before opening the main
            // page.
            UserContext.getUserContext().openMainPage();
            mActivity.finish();
        } else if (id == R.id.choose_textbooks_confirm_button) {
            saveUserInfo();
        } else if (id == R.id.title_left_iv) {
            mActivity.onBackPressed();
        }
    }

    private void saveUserInfo() {
        // Phase is the only required level; subject, version and grade may still be empty when
        // saving.
        if (!TextUtils.isEmpty(mSelectedK12Info.phaseId)) {
            // The loading view stays until one of the three sync callbacks hides it.
            setLoadingStatus(true);
            mUserInfoEditPresenter.syncUserInfo(getEditableUserInfoJson());
        } else {
            Toast.makeText(mActivity, R.string.user_info_save_empty_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isOpenByLogin() {
        // Without a live activity or intent the fragment is treated as not opened from login.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String openFrom = intent.getStringExtra("from");
                return IntentConstants.INTENT_ACTION_FROM_LOGIN.equals(openFrom);
            }
        }
        return false;
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true only in the same case in which initView hides the back arrow.
        return isOpenByLogin();
    }

    @Override
    public void setPresenter(IUserInfoEditPresenter presenter) {

    }

    @Override
    public void setK12ListInfo(K12InfoList info) {
        // Every response refreshes all four levels before the loading view is hidden, so the lists
        // always match the last request.
        setPhaseList(info.phase);
        setSubjectList(info.subject);
        setVersionList(info.version);
        setVolumeList(info.grade);
        setLoadingStatus(false);
    }

    public void setPhaseList(List<K12InfoList.KeyValue> phaseList) {
        //学段需要初始化一次
        if (mK12Phase.isEmpty()) {
            mK12Phase.addAll(phaseList);
            mK12PhaseValues.addAll(getValueList(phaseList));
        }
    }

    public void setSubjectList(List<K12InfoList.KeyValue> subjectList) {
        // Both lists are cleared and refilled together so their indexes stay aligned with each
        // other.
        mK12Subjects.clear();
        mK12Subjects.addAll(subjectList);
        mK12SubjectValues.clear();
        mK12SubjectValues.addAll(getValueList(subjectList));
    }

    private List<String> getValueList(List<K12InfoList.KeyValue> list) {
        // The order of the input is kept, so index i here names the same entry as index i in the
        // KeyValue list.
        List<String> valueList = new ArrayList<>(list.size());
        for (K12InfoList.KeyValue keyValue : list) {
            valueList.add(keyValue.value);
        }
        return valueList;
    }

    public void setVersionList(List<K12InfoList.KeyValue> materialVersionList) {
        mK12MaterialVersion.clear();
        mK12MaterialVersion.addAll(materialVersionList);
        mK12VersionValues.clear();
        mK12VersionValues.addAll(getValueList(materialVersionList));
        // Must run after the list is filled, because the name lookup searches mK12MaterialVersion.
        updateK12VersionName();
    }

    /**
     * 版本展示去名称
     */
    private void updateK12VersionName() {
        // The flag is cleared before the lookup, so the name is filled in at most once even though
        // each response refills the version list.
        if(isK12VersionNeedAutoComplete){
            isK12VersionNeedAutoComplete = false;
            updateK12VersionNameById(mUserInfo);
        }
    }

    private void updateK12VersionNameById(UserInfo userInfo) {
        // With no userCid there is no place to store a name, so the info is cached as it is.
        if(null != userInfo && null == userInfo.userCid){
            UserContext.getUserContext().setUserInfo(userInfo);
            return;
        }
        //保存年级的时候版本需要转为名称
        if(null != userInfo){
            for (K12InfoList.KeyValue keyValue:mK12MaterialVersion) {
                // For example, ver "7" and an entry with id "7" make that entry's value the label
                // text and the stored version name; with no match both keep their old values.
                if(keyValue.id.equals(userInfo.ver)){
                    mK12MaterialVersionTv.setText(keyValue.value);
                    userInfo.userCid.version = keyValue.value;
                    break;
                }
            }
        }
        // The cached user info is replaced whether or not a version name was found.
        UserContext.getUserContext().setUserInfo(userInfo);
    }

    public void setVolumeList(List<K12InfoList.KeyValue> grades) {
        // Like subjects and versions, the grade list is replaced on every response because it
        // depends on the choices above it.
        mK12Volume.clear();
        mK12Volume.addAll(grades);
        mK12VolumeValues.clear();
        mK12VolumeValues.addAll(getValueList(grades));
    }

    /**
     * 同步成功
     * 更新本地缓存的用户信息并进入主界面
     */
    @Override
    public void onSyncInfoComplete(UserInfo userInfo) {
        // Fills in the version name from the current list before caching the returned info, then
        // opens the main page and closes this screen.
        setLoadingStatus(false);
        updateK12VersionNameById(userInfo);
        UserContext.getUserContext().openMainPage();
        mActivity.finish();
    }

    @Override
    public void onSyncInfoFail() {
        // A server-side failure hides loading and keeps the screen and the selection, so the user
        // can retry.
        setLoadingStatus(false);
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onSyncInfoError() {
        // Differs from onSyncInfoFail only in the message: this one reports a network problem.
        setLoadingStatus(false);

        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyBoard() {
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (mInputManager.isActive() && mActivity.getCurrentFocus() != null) {
            mInputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
