/*
 * Lets the user edit one profile field (real name, sex or QQ), with the field chosen by an int
 * type passed in the launch extras. onCreate reads the type, binds the views, loads the stored
 * user info and shows either the text-edit container or the two sex options. A text watcher
 * filters each edit: names keep only CJK characters, QQ keeps only digits. The save button skips
 * the request when nothing changed, otherwise sends all three fields through updateUserInfo, then
 * syncUserInfo, and closes only when both succeed.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.common.view.ClassRoomSaveInfoNaviBar;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.classroom.util.ProgressShowUtil;
import com.baidu.eduai.classroom.view.ProgressDialogFragment;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class MyInfoUpdatePageActivity extends BizActivity {

    /**
     * Extras key written by startSelf and read back in onCreate, where a missing value falls back
     * to NAME_INFO_TYPE.
     */
    private static final String KEY_UPDATE_INFO_TYPE = "key_update_info_type";
    /**
     * 性别参数
     */
    public static final String KEY_SEX_INFO = "key_sex_info";

    /**
     * 修改姓名
     */
    public static final int NAME_INFO_TYPE = 1;
    /**
     * 修改性别
     */
    public static final int SEX_INFO_TYPE = 2;
    /**
     * 修改QQ
     */
    public static final int QQ_INFO_TYPE = 3;

    /**
     * 性别 1-男
     */
    public static final int SEX_MAN = 1;
    /**
     * 性别 2-女
     */
    public static final int SEX_WOMAN = 2;

    private ClassRoomSaveInfoNaviBar mNavibar;
    private View mSexContainer;
    private View mUpdateEditContainer;

    private TextView mManView;
    private TextView mWomanView;
    private EditText mUpdateEditView;

    /**
     * One of the three *_INFO_TYPE values; it decides which container is visible, which filter
     * regex applies and which field the save replaces.
     */
    private int mUpdateType;
    private Bundle mExtraData;
    /**
     * Holds SEX_MAN or SEX_WOMAN; initData sets it from stored info and the two option clicks
     * change it.
     */
    private int mCurrentSelectedSex = SEX_MAN;

    /**
     * Stored user info read once in initData; its fields prefill the editor and supply the values
     * that the save does not change.
     */
    private ClassRoomUserInfo mMe;

    /**
     * Both patterns match characters to delete: the first matches anything outside U+4E00–U+9FA5,
     * the second anything that is not a digit.
     */
    private static final String DEFAULT_CHINESE_REGEX = "[^\u4e00-\u9fa5]";
    private static final String DEFAULT_SHUZI_REGEX = "[^0-9]";

    /**
     * Adds the type into the caller's bundle itself, or into a new one when null, so the same
     * bundle carries both the caller's values and the type.
     */
    public static void startSelf(Context context, int updateType, Bundle saveParams) {
        Intent intent = new Intent(context, MyInfoUpdatePageActivity.class);
        if (null == saveParams) {
            saveParams = new Bundle();
        }
        saveParams.putInt(KEY_UPDATE_INFO_TYPE, updateType);
        intent.putExtras(saveParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_my_info_update_layout);
        mExtraData = getIntent().getExtras();
        mUpdateType = mExtraData.getInt(KEY_UPDATE_INFO_TYPE, NAME_INFO_TYPE);
        // initView must run first because initData calls refreshViewStatus, which uses the bound
        // views.
        initView();
        initData();
    }

    private void initView() {
        mNavibar = (ClassRoomSaveInfoNaviBar) findViewById(R.id.ea_cr_save_info_navi_bar);
        mSexContainer = findViewById(R.id.ea_cr_sex_container);
        mUpdateEditContainer = findViewById(R.id.ea_cr_edit_container);

        mManView = (TextView) findViewById(R.id.ea_cr_sex_man_view);
        mWomanView = (TextView) findViewById(R.id.ea_cr_sex_woman_view);
        mUpdateEditView = (EditText) findViewById(R.id.ea_cr_update_edit);
        mManView.setOnClickListener(mSexItemClickListener);
        mWomanView.setOnClickListener(mSexItemClickListener);
        mNavibar.setOnLeftClickListener(mLeftClickListener);
        mNavibar.setOnRightClickListener(mRightClickListener);

        mUpdateEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String srcStr = editable.toString();
                String regex = "";
                if (mUpdateType == NAME_INFO_TYPE) {
                    regex = DEFAULT_CHINESE_REGEX;
                } else if (mUpdateType == QQ_INFO_TYPE) {
                    regex = DEFAULT_SHUZI_REGEX;
                }
                String clearStr = clearLimitStr(regex, srcStr);

                // Replacing the text fires the watcher again, so it is removed during the replace
                // to avoid re-entering this method, then added back.
                mUpdateEditView.removeTextChangedListener(this);
                editable.replace(0, editable.length(), clearStr.trim());
                mUpdateEditView.addTextChangedListener(this);
            }
        });
    }

    private ClassRoomSaveInfoNaviBar.OnLeftClickListener mLeftClickListener
            = new ClassRoomSaveInfoNaviBar.OnLeftClickListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mSexItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are compared by identity against the two bound option views; other views leave
            // the selection unchanged.
            if (view == mWomanView) {
                mCurrentSelectedSex = SEX_WOMAN;
                refreshSexViewStatus(mCurrentSelectedSex);
            } else if (view == mManView) {
                mCurrentSelectedSex = SEX_MAN;
                refreshSexViewStatus(mCurrentSelectedSex);
            }
        }
    };

    private ClassRoomSaveInfoNaviBar.OnRightClickListener mRightClickListener
            = new ClassRoomSaveInfoNaviBar.OnRightClickListener() {

        @Override
        public void onRightClick(View view) {
            // For the two text modes the input is checked before anything is sent; sex mode skips
            // this block.
            if (mUpdateType == NAME_INFO_TYPE || mUpdateType == QQ_INFO_TYPE) {
                String content = mUpdateEditView.getText().toString();
                // The trim check also rejects input made only of spaces.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ShowToastUtil.showToast(MyInfoUpdatePageActivity.this, "输入内容不能为空");
                    return;
                }
                // An unchanged name closes the page with no request; a null mMe or userInfo skips
                // this shortcut.
                if (mUpdateType == NAME_INFO_TYPE && mMe != null && mMe.userInfo != null
                        && content.equals(mMe.userInfo.realName)) {
                    // 姓名修改 并且当前输入姓名与原姓名相同 则返回
                    finish();
                    return;
                }
                if (mUpdateType == QQ_INFO_TYPE && mMe != null && mMe.userInfo != null
                        && content.equals(mMe.userInfo.qq)) {
                    // qq修改 并且qq与原qq相同 则返回
                    finish();
                    return;
                }
            }
            // Stored sex "1" maps to SEX_WOMAN and any other value to SEX_MAN, the same mapping
            // initData uses, so an untouched selection always equals the stored one.
            if (mUpdateType == SEX_INFO_TYPE && mMe != null && mMe.userInfo != null
                    && mCurrentSelectedSex == (("1".equals(mMe.userInfo.sex)) ? SEX_WOMAN : SEX_MAN)) {
                // 性别修改 并且当前性别与原性别相同 则返回
                finish();
                return;
            }
            // All three fields are always sent: the edited one comes from the UI and the other two
            // are copied from mMe.
            String userrealName = mUpdateType == NAME_INFO_TYPE ? mUpdateEditView.getText().toString().trim()
                    : mMe.userInfo.realName;
            String qq = mUpdateType == QQ_INFO_TYPE ? mUpdateEditView.getText().toString().trim()
                    : mMe.userInfo.qq;
            // Maps back to the stored encoding: SEX_WOMAN becomes "1", SEX_MAN becomes "0".
            String sex = mUpdateType == SEX_INFO_TYPE ? (mCurrentSelectedSex == SEX_WOMAN ? "1" : "0")
                    : mMe.userInfo.sex;// 获取修改后的参数 不修改 则获取原参数

            // The returned dialog is kept in mProgress so each callback below can dismiss it.
            mProgress = ProgressShowUtil.showProgress(mProgress, getSupportFragmentManager());
            ClassRoomLoginDataRepository.getInstance().updateUserInfo(userrealName, sex, qq,
                    new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>>() {
                        @Override
                        public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> data) {
                            // The page closes only after the update and the following sync both
                            // succeed; either failure dismisses the progress, shows a toast with
                            // errmsg and leaves the page open for another try.
                            ClassRoomLoginDataRepository.getInstance().syncUserInfo(
                                    new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>>() {
                                        @Override
                                        public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> data) {
                                            ProgressShowUtil.dismissProgress(mProgress);
                                            finish();
                                        }

                                        @Override
                                        public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> data) {
                                            ProgressShowUtil.dismissProgress(mProgress);
                                            ShowToastUtil.showToast(MyInfoUpdatePageActivity.this,
                                                    "修改信息失败," + data.errmsg);
                                        }
                                    });
                        }

                        @Override
                        public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> data) {
                            ProgressShowUtil.dismissProgress(mProgress);
                            ShowToastUtil.showToast(MyInfoUpdatePageActivity.this, "修改信息失败," + data.errmsg);
                        }
                    });
        }
    };
    private ProgressDialogFragment mProgress;

    private void initData() {
        mMe = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
        if (null != mMe && null != mMe.userInfo) {
            // Starts the selection at the stored value so the matching check mark shows on open.
            mCurrentSelectedSex = ("1".equals(mMe.userInfo.sex)) ? SEX_WOMAN : SEX_MAN;
        }
        refreshViewStatus(mUpdateType);
    }

    /**
     * Switches the layout for the given type; a value other than the three types changes nothing.
     */
    private void refreshViewStatus(int infoType) {
        switch (infoType) {
            case NAME_INFO_TYPE:
                mSexContainer.setVisibility(View.GONE);
                mUpdateEditContainer.setVisibility(View.VISIBLE);
                mNavibar.setNaviTitle(getString(R.string.ea_cr_real_name));
                mUpdateEditView.setHint(getString(R.string.ea_cr_please_input_realname));
                if (null != mMe && mMe.userInfo != null) {
                    mUpdateEditView.setText(mMe.userInfo.realName);
                    // Puts the cursor after the prefilled text so typing continues at the end.
                    mUpdateEditView.setSelection(mUpdateEditView.getText().length());
                }
                break;
            case SEX_INFO_TYPE:
                mSexContainer.setVisibility(View.VISIBLE);
                mUpdateEditContainer.setVisibility(View.GONE);
                mNavibar.setNaviTitle(getString(R.string.ea_cr_sex));
                refreshSexViewStatus(mCurrentSelectedSex);
                break;
            case QQ_INFO_TYPE:
                mSexContainer.setVisibility(View.GONE);
                mUpdateEditContainer.setVisibility(View.VISIBLE);
                mNavibar.setNaviTitle(getString(R.string.ea_cr_input_qq));
                mUpdateEditView.setHint(getString(R.string.ea_cr_please_input_qq));
                // Number input only changes the keyboard; the digit regex in the watcher still
                // removes anything else, such as pasted text.
                mUpdateEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (null != mMe && mMe.userInfo != null) {
                    mUpdateEditView.setText(mMe.userInfo.qq);
                    mUpdateEditView.setSelection(mUpdateEditView.getText().length());
                }
                break;
        }
    }

    private void refreshSexViewStatus(int type) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ea_classroom_my_selected_icon);//选中状态
        // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds are
        // set to its minimum size first.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        if (type == SEX_MAN) {
            mManView.setCompoundDrawables(null, null, rightDrawable, null);
            mWomanView.setCompoundDrawables(null, null, null, null);
        } else if (type == SEX_WOMAN) {
            mManView.setCompoundDrawables(null, null, null, null);
            mWomanView.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            mManView.setCompoundDrawables(null, null, null, null);
            mWomanView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Deletes every match of the regex from srcStr and returns the rest.
     */
    private String clearLimitStr(String regex, String srcStr) {
        return srcStr.replaceAll(regex, "");
    }
}
