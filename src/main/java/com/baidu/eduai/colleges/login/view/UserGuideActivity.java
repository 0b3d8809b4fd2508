/*
 * Hosts the user identity and school login flow as fragments stacked in the guide_root container.
 * Pages arrive in two ways. An intent action, read by parseIntent on a fresh start or in
 * onNewIntent, adds a page without a back-stack entry. While the activity lives it is also
 * UserContext's IGuidePageController, whose open methods add new fragments. Back presses go first
 * to the fragment registered through setSelectedFragment, then pop the back stack, and finally
 * finish the activity, logging the user out if it was launched with the fill-school action. A
 * school picked on the choose page is routed back by fragment tag to the edit or fill page.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.university_login.R;

/**
 * 提供用户身份识别,用户身份辨别流程的容器Activity
 */
public class UserGuideActivity extends FragmentActivity implements IGuidePageController,
        BackHandledInterface {

    /**
     * Intent actions matched in parseIntent; UserContext starts them when no controller is
     * registered.
     */
    public static final String ACTION_OPEN_SCHOOL_LOGIN_PAGE =
            "university_action_open_school_login_page";

    public static final String ACTION_OPEN_BIND_PAGE = "university_action_open_bind_page";

    public static final String ACTION_OPEN_PERSONAL_INFO_PAGE =
            "university_action_open_personal_info_page";
    public static final String ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE =
            "university_action_open_personal_info_edit_page";
    public static final String ACTION_OPEN_FILL_SCHOOL_PAGE =
            "university_action_open_fill_school_page";

    public static final String ACTION_OPEN_IDENTITY_PAGE = "university_action_open_identity_page";

    public static final String ACTION_OPEN_SCHOOL_CHOOSE_PAGE =
            "university_action_open_choose_school_page";

    public static final String ACTION_OPEN_DEAN_OFFICE_LOGIN_PAGE =
            "university_action_open_dean_office_login_page";

    /**
     * Tags used by setSchoolName and setFillSchoolName to find the page that receives a chosen
     * school.
     */
    public static final String USER_EDIT_FRAGMENT_TAG = "editFragment";
    public static final String USER_FILL_SCHOOL_FRAGMENT_TAG = "fillSchoolFragment";

    /**
     * Given to the bind page by both parseIntent and openBindPage.
     */
    public static final String USER_BIND_ACCOUNT_FRAGMENT_TAG = "bindAccountFragment";

    // FragmentManager
    private FragmentManager mFragmentManager;
    // 学校登录Fragment
    private SchoolLoginFragment mSchoolLoginFragment;

    /**
     * Cached fragments are reused by parseIntent when the same action arrives again; some
     * controller methods overwrite these fields with new instances.
     */
    private BindAccountFragment mBindAccountFragment;
    // 个人中心Fragment
    private UserInfoFillFragment mUserInfoFillFragment;
    // 个人中心编辑Fragment
    private UserInfoEditFragment mUserInfoEditFragment;

    private SchoolFillFragment mFillSchoolFragment;
    // 学校选择Fragment
    private SchoolChooseFragment mSchoolChooseFragment;
    // 教务处账户管理
    private DeanOfficeAccountLoginFragment mDeanOfficeAccountLoginFragment;

    /**
     * Fragment that gets the first chance to handle back presses; fragments set it through
     * setSelectedFragment.
     */
    private BackHandledFragment mBackHandledFragment;

    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_login_activity_guide);

        // Fetched before parseIntent, which uses it to add the first page.
        initFragmentManager();
        // Registering here makes UserContext's open*Page calls act on this activity; onDestroy
        // clears it.
        UserContext.getUserContext().setPageGuideController(this);
        // On recreation the FragmentManager restores earlier pages itself, so the intent is parsed
        // only on a fresh start to avoid adding a second copy.
        if (savedInstanceState == null) {
            parseIntent(getIntent());
        }

        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running instance adds its page on top; getIntent still
        // returns the launching intent, which onBackCheckLogin relies on.
        parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so UserContext falls back to intents instead of calling into a destroyed
        // activity.
        UserContext.getUserContext().setPageGuideController(null);
    }

    private void parseIntent(Intent intent) {
        // Null intents and intents without an action add nothing; unknown actions match no branch
        // and also add nothing.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_OPEN_SCHOOL_LOGIN_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mSchoolLoginFragment == null) {
                mSchoolLoginFragment = new SchoolLoginFragment();
            }
            // Added with no back-stack entry, so popping cannot remove it; back leaves the
            // activity once no entries remain.
            transaction.add(R.id.guide_root, mSchoolLoginFragment);
            // commitAllowingStateLoss does not throw if the state was already saved, such as for
            // an intent arriving while the activity is stopped; the change may then be lost on
            // restore.
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_BIND_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mBindAccountFragment == null) {
                mBindAccountFragment = new BindAccountFragment();
            }
            String from = intent.getStringExtra("from");
            // from is passed only when non-empty; otherwise the fragment keeps whatever arguments
            // it had.
            if (!TextUtils.isEmpty(from)) {
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                mBindAccountFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mBindAccountFragment, USER_BIND_ACCOUNT_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_PERSONAL_INFO_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mUserInfoFillFragment == null) {
                mUserInfoFillFragment = new UserInfoFillFragment();
            }
            transaction.add(R.id.guide_root, mUserInfoFillFragment);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mUserInfoEditFragment == null) {
                mUserInfoEditFragment = new UserInfoEditFragment();
            }
            transaction.add(R.id.guide_root, mUserInfoEditFragment, USER_EDIT_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_SCHOOL_CHOOSE_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mSchoolChooseFragment == null) {
                // Extras become the arguments only when the fragment is first created; a later
                // intent with another keyword or from reuses the old arguments.
                Bundle bundle = intent.getExtras();
                mSchoolChooseFragment = new SchoolChooseFragment();
                mSchoolChooseFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mSchoolChooseFragment);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_FILL_SCHOOL_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mFillSchoolFragment == null) {
                Bundle bundle = intent.getExtras();
                mFillSchoolFragment = new SchoolFillFragment();
                mFillSchoolFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mFillSchoolFragment, USER_FILL_SCHOOL_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_DEAN_OFFICE_LOGIN_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mDeanOfficeAccountLoginFragment == null) {
                mDeanOfficeAccountLoginFragment = new DeanOfficeAccountLoginFragment();
            }
            transaction.add(R.id.guide_root, mDeanOfficeAccountLoginFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initFragmentManager() {
        mFragmentManager = this.getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        // 首先判断当前的Fragment是否消费了后退键
        if (null != mBackHandledFragment && mBackHandledFragment.onBackPressed()) {
            return;
        }
        // No back-stack entries left means the current page came from the launch intent, so back
        // closes the activity.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            onBackCheckLogin();
            super.onBackPressed();
        } else {
            // Otherwise only the top page added with addToBackStack is removed.
            mFragmentManager.popBackStack();
        }
    }

    private void onBackCheckLogin() {
        // onBack 时如果来自ACTION_OPEN_FILL_SCHOOL_PAGE, 则退出登录
        Intent intent = getIntent();
        // Only a launch with the fill-school action triggers this. Leaving that flow by back ends
        // the session, broadcasts the logout and reopens the login screen with source "WELCOME".
        if (null != intent && !TextUtils.isEmpty(intent.getAction())
                && ACTION_OPEN_FILL_SCHOOL_PAGE.equals(intent.getAction())) {
            // 清除登录
            UserContext.getUserContext().logOut();
            // 发送登出广播
            sendLogOutEvent();
            // 跳转到登录页
            startActivity(LoginActivity.actionView(this, "WELCOME"));
        }
    }

    private void sendLogOutEvent() {

        Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // that action see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openLoginSchoolAccountPage() {
        // Controller methods always build a new fragment. This one and openBindPage add no
        // back-stack entry. The other methods below call addToBackStack, so back returns to the
        // page beneath.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        SchoolLoginFragment loginFragment = new SchoolLoginFragment();
        transaction.add(R.id.guide_root, loginFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openBindPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        BindAccountFragment bindAccountFragment = new BindAccountFragment();
        transaction.add(R.id.guide_root, bindAccountFragment, USER_BIND_ACCOUNT_FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalCenter() {
        // 个人页面

    }

    @Override
    public void openPersonalInfoEditPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Stored in the field and tagged so setSchoolName can find it later.
        mUserInfoEditFragment = new UserInfoEditFragment();
        transaction.add(R.id.guide_root, mUserInfoEditFragment, USER_EDIT_FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalInfoPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        UserInfoFillFragment personalInfoFragment = new UserInfoFillFragment();
        transaction.add(R.id.guide_root, personalInfoFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openSchoolFillPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        SchoolFillFragment fillSchoolFragment = new SchoolFillFragment();
        transaction.add(R.id.guide_root, fillSchoolFragment, USER_FILL_SCHOOL_FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openDeanOfficeLoginPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mDeanOfficeAccountLoginFragment = new DeanOfficeAccountLoginFragment();
        transaction.add(R.id.guide_root, mDeanOfficeAccountLoginFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openSchoolSearchPage(String keyword, final String from) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mSchoolChooseFragment = new SchoolChooseFragment();
        mSchoolChooseFragment.setArguments(createSchoolBundle(keyword, from));
        mSchoolChooseFragment
                .setOnSchoolItemClickListener(new SchoolChooseFragment.OnSchoolItemClickListener() {
                    @Override
                    public void onSchoolItemClick(SchoolSearchInfo.SchoolInfo schoolInfo) {
                        // Only two sources are routed: "ACTION_SEARCH_SCHOOL_BY_PHASE" goes to
                        // setSchoolName and "LOGIN" to setFillSchoolName; with any other source
                        // the click does nothing here.
                        if ("ACTION_SEARCH_SCHOOL_BY_PHASE".equals(from)) {
                            setSchoolName(schoolInfo.school);
                        } else if ("LOGIN".equals(from)) {
                            setFillSchoolName(schoolInfo.school);
                        }
                    }
                });
        transaction.add(R.id.guide_root, mSchoolChooseFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Each newly selected fragment also hides the soft keyboard left open by the previous
        // page.
        this.mBackHandledFragment = selectedFragment;
        hideSoftKeyBoard();
    }

    private Bundle createSchoolBundle(String keyword, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("from", from);
        return bundle;
    }

    /**
     * 用户学校选择完成
     */
    public void setSchoolName(String name) {
        // If no fragment carries the edit tag, or it is of another type, the chosen name is
        // dropped.
        Fragment editFragment = mFragmentManager.findFragmentByTag(USER_EDIT_FRAGMENT_TAG);
        if (editFragment != null && editFragment instanceof UserInfoEditFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Replacing with the already-added edit fragment removes the other fragments in
            // guide_root, such as the choose page, and keeps the edit page. The commit is
            // asynchronous, so the name is set on the existing view before the replace runs.
            transaction.replace(R.id.guide_root, editFragment);
            transaction.commitAllowingStateLoss();
            ((UserInfoEditFragment) editFragment).setSchoolName(name);
        }
    }

    /**
     * 用户学校选择完成
     */
    public void setFillSchoolName(String name) {
        // Same routing as setSchoolName, for the fill page used during login.
        Fragment fillFragment = mFragmentManager.findFragmentByTag(USER_FILL_SCHOOL_FRAGMENT_TAG);
        if (fillFragment != null && fillFragment instanceof SchoolFillFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.guide_root, fillFragment);
            transaction.commitAllowingStateLoss();
            ((SchoolFillFragment) fillFragment).onUserSchoolChosen(name);
        }
    }

    protected void hideSoftKeyBoard() {
        // Acts only when the input method is active and some view has focus; the window token
        // check skips a focused view that has no window.
        if (mInputManager.isActive() && getCurrentFocus() != null) {
            View focusView = getCurrentFocus();
            focusView.clearFocus();
            if (focusView.getApplicationWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(focusView
                        .getApplicationWindowToken(), 0);
            }
        }
    }

}
