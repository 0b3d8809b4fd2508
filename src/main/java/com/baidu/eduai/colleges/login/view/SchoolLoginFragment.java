/*
 * Logs a user in with a school account: the user picks a cooperating school from a popup list,
 * enters an account name and password, and submits. On start the error view shows a loading state
 * while the presenter fetches the school list. The returned names fill mSchoolNameList, which the
 * popup displays, and the picked position is passed back to the presenter. The confirm button is
 * enabled only while all three fields hold text. Login results, errors and the later user-info
 * fetch come back through the contract callbacks as toasts or by finishing the activity, and back
 * navigation reopens the login page.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.SchoolLoginPageContract;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.presenter.SchoolLoginPagePresenter;
import com.baidu.eduai.colleges.login.widget.LoginCommonErrorView;
import com.baidu.eduai.colleges.login.widget.UserInfoPopWindow;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolLoginFragment extends BackHandledFragment implements SchoolLoginPageContract.View,
        View.OnClickListener, TextWatcher, UserInfoPopWindow.PopDownClickListener {
    private View mRootView;
    /**
     * Set in onAttach and used to read the color resources for the confirm button's text.
     */
    private Context mContext;
    private View mSchoolBindBackIv;
    private Button mBindInfoSureBtn;
    private TextView mSchoolBindSchoolTv;
    private EditText mSchoolBindNameTv;
    private EditText mSchoolBindPasswordTv;
    private View mSchoolLoginTv;
    private LoginCommonErrorView mErrorView;
    private SchoolLoginPageContract.Presenter mPresenter;
    /**
     * School names in the order the presenter returned them, so a popup position also indexes the
     * presenter's list. The list stays empty until onGetCooperateSchoolList arrives.
     */
    private List<String> mSchoolNameList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_login_fragment_shcool_account_login, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPresenter();
    }


    private void initView() {
        mSchoolBindBackIv = mRootView.findViewById(R.id.title_left_lv);
        mSchoolBindBackIv.setOnClickListener(this);
        // mSchoolLoginTv anchors the popup, and its id column_name_school is how onPopInfoClick
        // recognises a pick from that popup.
        mSchoolLoginTv = mRootView.findViewById(R.id.column_name_school);
        mBindInfoSureBtn = (Button) mRootView.findViewById(R.id.bind_info_sure_button);
        mBindInfoSureBtn.setOnClickListener(this);
        mSchoolBindSchoolTv = (TextView) mRootView.findViewById(R.id.school_bind_school_name);
        mSchoolBindNameTv = (EditText) mRootView.findViewById(R.id.school_bind_student_account_edit_text);
        mSchoolBindPasswordTv = (EditText) mRootView.findViewById(R.id.school_bind_student_password_edit_text);
        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_common_error);
        // All three fields report changes to this fragment's TextWatcher methods, which keeps the
        // confirm button's state up to date.
        mSchoolBindSchoolTv.addTextChangedListener(this);
        mSchoolBindNameTv.addTextChangedListener(this);
        mSchoolBindPasswordTv.addTextChangedListener(this);
        mSchoolBindSchoolTv.setOnClickListener(this);
    }

    private void initPresenter() {
        mPresenter = new SchoolLoginPagePresenter(mActivity, this);
        // The loading state has to be shown before the request, because the list callbacks hide
        // it: onGetCooperateSchoolList, its Failure callback and its Error callback each call
        // hideLoading.
        showLoading();
        mPresenter.onGetSchoolList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            UserContext.getUserContext().openLoginPage();
            mActivity.finish();
        } else if (id == R.id.bind_info_sure_button) {
            loginSchoolAccount();
        } else if (id == R.id.school_bind_school_name) {
            // A new popup is built on every tap and shows whatever names mSchoolNameList holds at
            // that moment, which is none if the list has not loaded yet.
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            popWindow.showPopUpWindow(mSchoolLoginTv, mActivity, mSchoolNameList);
        }
    }

    private void loginSchoolAccount() {
        String userName = mSchoolBindNameTv.getText().toString().trim();
        // Both values are trimmed and then passed to the presenter with no further checks here.
        String password = mSchoolBindPasswordTv.getText().toString().trim();
        mPresenter.onLoginSchoolAccount(userName, password);
    }

    @Override
    protected boolean onBackPressed() {
        // Back returns to the login page, finishes the activity and returns true, whereas the
        // choose and fill fragments return false.
        UserContext.getUserContext().openLoginPage();
        mActivity.finish();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for a change in any of the three fields, so the button always reflects the latest
        // state of all of them.
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSureButton() {
        // If any of school, account or password is empty, the button is disabled with grey text;
        // once all three have content, it is enabled with white text. For example, with school and
        // account filled but password empty, the button stays disabled.
        if (TextUtils.isEmpty(mSchoolBindSchoolTv.getText()) || TextUtils.isEmpty(mSchoolBindNameTv.getText())
                || TextUtils.isEmpty(mSchoolBindPasswordTv.getText())) {
            mBindInfoSureBtn.setEnabled(false);
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_878b8b);
            if (csl != null) {
                mBindInfoSureBtn.setTextColor(csl);
            }
        } else {
            mBindInfoSureBtn.setEnabled(true);
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.white);
            if (csl != null) {
                mBindInfoSureBtn.setTextColor(csl);
            }
        }
    }

    @Override
    public void onPopInfoClick(View markerView, int position) {
        if (markerView.getId() == R.id.column_name_school) {
            // The position is read from mSchoolNameList and passed on unchanged. This works
            // because that list was built in the presenter's order.
            mSchoolBindSchoolTv.setText(mSchoolNameList.get(position));
            mPresenter.onChooseCooperateSchool(position);
        }
    }

    @Override
    public void setPresenter(ILoginPresenter iLoginPresenter) {

    }

    @Override
    public void onGetCooperateSchoolList(ArrayList<SchoolModel> schoolModelList) {
        hideLoading();
        mSchoolNameList.clear();
        // The list is cleared first, so a repeated fetch replaces the names instead of adding to
        // them; only orgName is kept from each school.
        for (SchoolModel school : schoolModelList) {
            mSchoolNameList.add(school.orgName);
        }
    }

    @Override
    public void onGetCooperateSchoolListFailure() {
        hideLoading();
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCooperateSchoolListError() {
        hideLoading();
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSchoolAccountSuccess() {

    }

    @Override
    public void onLoginSchoolAccountError(DataResponseInfo<LoginInfo> errorRsp) {
        // A null response shows the generic server error. USER_NOT_EXIST shows the enum's own
        // message, PASSWORD_ERROR and codes 1626, 1627 and 1628 show the server's errmsg as sent,
        // and any other code falls back to the generic server error.
        if (errorRsp == null) {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
            Toast.makeText(mActivity, ResponseCodeEnum.USER_NOT_EXIST.message(), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error ||
                1626 == errorRsp.error ||
                1627 == errorRsp.error ||
                1628 == errorRsp.error) {
            Toast.makeText(mActivity, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLoginSchoolAccountFailure() {
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoSuccess() {
        // The screen closes only when the user-info fetch that follows login succeeds.
        mActivity.finish();
    }

    @Override
    public void onGetUserInfoError() {
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoFailure() {
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    private void showLoading() {
        // The error view also serves as the loading indicator, so hideLoading simply hides it,
        // whatever its type.
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

}
