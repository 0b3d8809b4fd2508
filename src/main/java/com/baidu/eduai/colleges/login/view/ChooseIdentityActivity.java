/*
 * Shows the user's two identities, the resource-library account and the educational account, each
 * marked verified or unverified from the UserInfo in UserContext. Labels and listeners are
 * recomputed in each onResume, so returning from a bind, login or web page shows fresh status. A
 * row gets its click listener only while it is unverified. Tapping a row routes by login kind to
 * the bind page, the login page, or an educational web page built from the org id.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;

public class ChooseIdentityActivity extends BizActivity implements View.OnClickListener {

    private View mTopPlaceHolderView;  // title下占位的view，使得判断框禁用状态栏之后，不被状态栏遮挡
    private View mBackIv;

    private View mMaterialContainer;
    private View mDeanOfficeContainer;

    private TextView mMaterialVerifidedTv;
    private TextView mDeanOfficeVerifiedTv;

    /**
     * Plain launch with no extras.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, ChooseIdentityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_login_fragment_verify_identity);
        initView();
        // Runs after initView because it needs the placeholder view.
        compatStatusBar();
    }

    /**
     * Below API 21 the placeholder is hidden. From API 21 content is laid out under a transparent
     * status bar, and from API 23 dark status-bar icons are requested as well.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE); //5.0以下禁用
        } else {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On API 21–22, where the light-status-bar flag is not set, the placeholder gets its
            // own fixed background colour.
            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackIv = findViewById(R.id.title_left_lv);
        mBackIv.setOnClickListener(this);

        mMaterialContainer = findViewById(R.id.material_repository);
        mDeanOfficeContainer = findViewById(R.id.dean_office);

        mMaterialVerifidedTv = (TextView)findViewById(R.id.material_repository_account_verified);
        mDeanOfficeVerifiedTv = (TextView)findViewById(R.id.dean_office_account_verified);
    }

    /**
     * Reads the current user each time. A null user shows both rows unverified and hides the
     * educational row.
     */
    private void initData() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();

        // 资源库账号相关
        if (UserInfoUtil.isAccountNeedBind(userInfo)) {
            mMaterialVerifidedTv.setText(getString(R.string.ea_colleges_identity_unverified));
            // The listener is attached only here, so a verified row is clickable only if it was
            // unverified on an earlier resume.
            mMaterialContainer.setOnClickListener(this);
        } else {
            mMaterialVerifidedTv.setText(getString(R.string.ea_colleges_identity_verified));
        }


        // The educational row is visible only when the org has the service open, regardless of
        // whether the account is verified.
        boolean isEducationalServiceExist = UserInfoUtil.isEducationalServiceOpen(userInfo);

        // 教务账号相关
        mDeanOfficeContainer.setVisibility(isEducationalServiceExist ? View.VISIBLE : View.GONE);
        if (UserInfoUtil.isEduicationalAccountVerified(userInfo)) {
            mDeanOfficeVerifiedTv.setText(getString(R.string.ea_colleges_identity_verified));
        } else {
            mDeanOfficeVerifiedTv.setText(getString(R.string.ea_colleges_identity_unverified));
            mDeanOfficeContainer.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            finish();
        } else if (id == R.id.material_repository) {
            UserInfo mUserInfo = UserContext.getUserContext().getUserInfo();
            // Entry type 1 without a bound org goes to the bind page. Entry type 2 goes to login
            // with "LOGIN_MAIN" only when isBind is false. Every other case does nothing.
            if (UserInfoUtil.isBaiduLogin(mUserInfo) && UserInfoUtil.isAccountNeedBind(mUserInfo)) {
                UserContext.getUserContext().openBindPage();
            } else if (UserInfoUtil.isSchoolLogin(mUserInfo)) {
                if (!mUserInfo.isBind) {
                    UserContext.getUserContext().openLoginPage("LOGIN_MAIN");
                }
            }
        } else if (id == R.id.dean_office) {
            UserInfo mUserInfo = UserContext.getUserContext().getUserInfo();
            // A missing edusInfo yields org id 0, which is sent as the string "0"; for example,
            // org 42 is passed as "42".
            long orgId = UserInfoUtil.getEdusUserOrgId(mUserInfo);
            String title = getString(R.string.ea_colleges_bind_educational_title);
            EducationalAccountWebViewActivity.startSelf(this, "" + orgId, "", title, false, "#6b6b6b");
        }
    }
}
