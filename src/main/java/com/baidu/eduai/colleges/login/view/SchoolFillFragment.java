/*
 * Lets the user fill in their school by hand and submit it. Tapping the name field asks the
 * presenter to pick a school, and the presenter reports the choice through onUserSchoolChosen,
 * which shows the name and enables the confirm button. The confirm button then sends the trimmed
 * name to the presenter to be synced. The back icon returns to the login page and closes the
 * activity, and sync failures and server errors each show a toast.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.SchoolFillPgaeContract;
import com.baidu.eduai.colleges.login.presenter.SchoolFillPresenter;
import com.baidu.eduai.university_login.R;

/**
 * 学校信息填写页面
 * 手动选择学校信息
 */

public class SchoolFillFragment extends BackHandledFragment implements SchoolFillPgaeContract.View, View.OnClickListener {
    /**
     * 返回键
     */
    View mTitleBack;
    /**
     * 学校名称
     */
    TextView mSchoolNameTv;
    /**
     * rootView, 启动的时候初始化
     */
    View mRootView;
    /**
     * 确定按钮
     */
    View mSureButton;
    /**
     * 同步学校信息presenter，负责model和ui，交互
     */
    SchoolFillPgaeContract.Presenter mSchoolFillPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_login_fragment_fill_school, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The keyboard is hidden before any view is looked up; this needs only the window token of
     * mRootView, which onCreateView has already set.
     */
    private void initView() {
        //默认隐藏键盘
        hideIputKeyboard();
        //返回键
        mTitleBack = mRootView.findViewById(R.id.title_left_iv);
        mTitleBack.setOnClickListener(this);
        //学校名称，点击选择学校
        mSchoolNameTv = (TextView) mRootView.findViewById(R.id.school_fill_edit);
        mSchoolNameTv.setOnClickListener(this);
        //确定按钮
        mSureButton = mRootView.findViewById(R.id.school_fill_sure_button);
        mSureButton.setOnClickListener(this);
    }

    void initPresenter() {
        mSchoolFillPresenter = new SchoolFillPresenter(mActivity, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon opens the login page through UserContext and then finishes the host
        // activity, leaving this screen.
        if (id == R.id.title_left_iv) {
            //返回登录主页
            UserContext.getUserContext().openLoginPage();
            mActivity.finish();
        } else if (id == R.id.school_fill_edit) {
            mSchoolFillPresenter.onChooseUserSchool();
        } else if (id == R.id.school_fill_sure_button) {
            // The shown name is trimmed first. Blank text, such as before any school was chosen,
            // only shows a toast and sends nothing.
            String schoolName = mSchoolNameTv.getText().toString().trim();
            if (!TextUtils.isEmpty(schoolName)) {
                mSchoolFillPresenter.onSyncUserSchoolInfo(schoolName);
            } else {
                Toast.makeText(mActivity, "请先选择学校", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager mInputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        // Only hides the keyboard and returns false; unlike the back icon, it does not open the
        // login page.
        hideIputKeyboard();
        return false;
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void onUserSchoolChosen(String schoolName) {
        // The presenter calls this after a school is chosen. Within this file, this is the one
        // place that enables the confirm button.
        mSchoolNameTv.setText(schoolName);
        //启用确定按钮
        mSureButton.setEnabled(true);
    }

    @Override
    public void onSyncUserInfoFailure() {
        // A failure shows the network error text, while onSyncUserInfoError below shows the server
        // error text.
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncUserInfoError() {
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }
}
