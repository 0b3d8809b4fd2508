/*
 * Runs the login guide flow as one activity that stacks page fragments in the guide_root
 * container. A page opens either from an intent action, which is parsed in onCreate (only when no
 * state is being restored) and again in onNewIntent, or from a controller method. UserContext
 * holds this activity as the controller from onCreate until onDestroy. Most controller methods
 * push their page on the back stack. A back press goes first to the fragment registered through
 * setSelectedFragment, then pops the back stack, then falls to the default activity handling. A
 * school picked on the search page is handed to the edit or bind fragment, which is found by its
 * tag.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12.login.model.UserPhaseType;
import com.baidu.eduai.k12_login.R;

/**
 * 用户引导 activity
 */
public class UserGuideActivity extends FragmentActivity implements IGuidePageController, BackHandledInterface {

    /**
     * parseIntent compares intent.getAction() against these strings to choose which page to add;
     * an action that matches none of them adds nothing.
     */
    public static final String ACTION_OPEN_SCHOOL_LOGIN_PAGE = "action_open_school_login_page";// 打开学校account登录页面
    public static final String ACTION_OPEN_BIND_PAGE = "action_open_bind_page";// 打开绑定页面
    public static final String ACTION_OPEN_IDENTITY_PAGE = "action_open_identity_page";// 打开验证页面
    public static final String ACTION_OPEN_PERSONAL_INFO_PAGE = "action_open_personal_info_page";// 打开用户基本信息填写页
    public static final String ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE = "action_open_personal_info_edit_page";// 打开用户基本信息编辑页
    public static final String ACTION_OPEN_CHOOSE_CITY_PAGE = "action_open_choose_city_page";// 打开城市选择页
    public static final String ACTION_OPEN_SCHOOL_CHOOSE_PAGE = "action_open_choose_school_page";// 打开学校选择页
    public static final String ACTION_OPEN_CHOOSE_TEXTBOOKS_PAGE = "action_open_choose_textbooks_page"; // 打开教材选择页
    public static final String ACTION_OPEN_VERIFY_SMS_PAGE = "action_open_verify_sms_page"; // 打开短信验证页
    public static final String ACTION_OPEN_VERIFY_INVITE_CODE_PAGE = "action_open_verify_invite_code_page"; // 打开邀请码验证页
    public static final String ACTION_OPEN_QUICK_VERIFY_IDENTITY_PAGE = "action_open_quick_verify_identity_page"; // 打开快速验证页

    /**
     * setSchoolName and setBindSchoolName look pages up by these tags with findFragmentByTag, so a
     * page that should receive a picked school must be added under the matching tag.
     */
    public static final String USER_BIND_ACCOUNT_FRAGMENT_TAG = "bindAccountFragment";
    public static final String USER_EDIT_FRAGMENT_TAG = "editFragment";

    /**
     * Set in onCreate before parseIntent runs, and every transaction in this class goes through
     * it.
     */
    private FragmentManager mFragmentManager;

    // 本地引导页 Fragment
    private SchoolLoginFragment mSchoolLoginFragment;
    /**
     * Fields like these hold the last instance that parseIntent or a controller method created.
     * parseIntent reuses one only while it is not yet added and builds a new one otherwise, so the
     * same instance is never added twice.
     */
    private BindAccountFragment mBindAccountFragment;
    private VerifyIdentityFragment mVerifyIdentityFragment;
    private UserInfoFillFragment mUserInfoFillFragment;
    private UserInfoEditFragment mUserInfoEditFragment;
    private CityChooseFragment mCityChooseFragment;
    private SchoolChooseFragment mSchoolChooseFragment;
    private ChooseTextbooksFragment mChooseTextBooksFragment;
    private SMSVerifyFragment mSMSVerifyFragment;
    private InviteCodeVerifyFragment mInviteCodeVerifyFragment;
    private QuickVerifyIdentityFragment mQuickVerifyIdentityFragment;

    /**
     * Gets the first chance at every back press; it is null until some fragment calls
     * setSelectedFragment.
     */
    private BackHandledFragment mBackHandledFragment;
    /**
     * hideSoftKeyBoard dereferences this field, so it must be set before the first
     * setSelectedFragment call reaches it.
     */
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initStatusBar, because the pre-Lollipop branch
        // finds the placeholder view inside it.
        setContentView(R.layout.ea_k12_login_activity_guide);
        // 5.0及以上版本才显示透明状态栏
        initStatusBar();
        initFragmentManager();
        // Registers this activity so other code can open pages through UserContext; onDestroy sets
        // it back to null.
        UserContext.getUserContext().setPageGuideController(this);
        // On recreation the FragmentManager restores the pages it already had, so parsing the
        // intent again would add a duplicate page on top of them.
        if(savedInstanceState == null) {
            parseIntent(getIntent());
        }
        mInputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initStatusBar() {
        // From Lollipop on, the layout extends under the status bar and the bar is made
        // transparent. Older versions keep the normal bar, so the status placeholder view is
        // hidden instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            findViewById(R.id.ea_status_place_holder_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused here, so each new intent adds another page on top of the pages
        // already shown, without removing any of them.
        super.onNewIntent(intent);
        // 重新传递了数据，需要重新解析
        parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserContext.getUserContext().setPageGuideController(null);
    }

    private void parseIntent(Intent intent) {
        // An intent with a null or empty action adds no page.
        if(intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        // 打开学校登录页面
        if(ACTION_OPEN_SCHOOL_LOGIN_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // Example: a second ACTION_OPEN_SCHOOL_LOGIN_PAGE intent finds the cached fragment
            // already added, so it builds a new one. Adding an already-added fragment instance
            // again throws IllegalStateException.
            if(mSchoolLoginFragment == null || mSchoolLoginFragment.isAdded()) {
                mSchoolLoginFragment = new SchoolLoginFragment();
            }

            transaction.add(R.id.guide_root, mSchoolLoginFragment);
            // commitAllowingStateLoss lets the add happen even after state was saved, for example
            // when onNewIntent arrives while the activity is stopped. The cost is that the add can
            // be lost on restore. No page added in parseIntent goes on the back stack.
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_BIND_PAGE.equals(action)) { // 打开绑定
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mBindAccountFragment == null || mBindAccountFragment.isAdded()) {
                mBindAccountFragment = new BindAccountFragment();
            }
            // The "from" extra is copied into the fragment's arguments only when it is non-empty;
            // otherwise this branch attaches no arguments.
            String from =intent.getStringExtra("from");
            if(!TextUtils.isEmpty(from)){
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                mBindAccountFragment.setArguments(bundle);
            }

            // The tag is what later lets setBindSchoolName find this page after a school search.
            transaction.add(R.id.guide_root, mBindAccountFragment, USER_BIND_ACCOUNT_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_IDENTITY_PAGE.equals(action)) { // 打开验证页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mVerifyIdentityFragment == null || mVerifyIdentityFragment.isAdded()) {
                mVerifyIdentityFragment = new VerifyIdentityFragment();
            }
            String from =intent.getStringExtra("from");
            if(!TextUtils.isEmpty(from)){
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                mVerifyIdentityFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mVerifyIdentityFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_PERSONAL_INFO_PAGE.equals(action)) { // 打开用户基本信息填写页
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mUserInfoFillFragment == null || mUserInfoFillFragment.isAdded()) {
                mUserInfoFillFragment = new UserInfoFillFragment();
            }

            transaction.add(R.id.guide_root, mUserInfoFillFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE.equals(action)) { // 打开用户基本信息编辑页
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mUserInfoEditFragment == null || mUserInfoEditFragment.isAdded()) {
                mUserInfoEditFragment = new UserInfoEditFragment();
            }

            // The tag is what later lets setSchoolName find this page after a school search.
            transaction.add(R.id.guide_root, mUserInfoEditFragment, USER_EDIT_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_CHOOSE_CITY_PAGE.equals(action)) { // 打开城市选择页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mCityChooseFragment == null || mCityChooseFragment.isAdded()) {
                mCityChooseFragment = new CityChooseFragment();
            }

            transaction.add(R.id.guide_root, mCityChooseFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_SCHOOL_CHOOSE_PAGE.equals(action)) { // 打开学校选择页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mSchoolChooseFragment == null || mSchoolChooseFragment.isAdded()) {
                mSchoolChooseFragment = new SchoolChooseFragment();
            }

            transaction.add(R.id.guide_root, mSchoolChooseFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_CHOOSE_TEXTBOOKS_PAGE.equals(action)) { // 打开教材选择页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mChooseTextBooksFragment == null || mChooseTextBooksFragment.isAdded()) {
                mChooseTextBooksFragment = new ChooseTextbooksFragment();
            }

            transaction.add(R.id.guide_root, mChooseTextBooksFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_VERIFY_SMS_PAGE.equals(action)) { // 打开短信验证页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mSMSVerifyFragment == null || mSMSVerifyFragment.isAdded()) {
                mSMSVerifyFragment = new SMSVerifyFragment();
            }

            transaction.add(R.id.guide_root, mSMSVerifyFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_VERIFY_INVITE_CODE_PAGE.equals(action)) { // 打开邀请码验证页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mInviteCodeVerifyFragment == null || mInviteCodeVerifyFragment.isAdded()) {
                mInviteCodeVerifyFragment = new InviteCodeVerifyFragment();
            }

            transaction.add(R.id.guide_root, mInviteCodeVerifyFragment);
            transaction.commitAllowingStateLoss();
        } else if(ACTION_OPEN_QUICK_VERIFY_IDENTITY_PAGE.equals(action)) { // 打开快速验证页面
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if(mQuickVerifyIdentityFragment == null || mQuickVerifyIdentityFragment.isAdded()) {
                mQuickVerifyIdentityFragment = new QuickVerifyIdentityFragment();
            }
            String from =intent.getStringExtra("from");
            if(!TextUtils.isEmpty(from)){
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                mQuickVerifyIdentityFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mQuickVerifyIdentityFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        // Starts true so that, when no fragment is registered, the activity handles the press
        // itself.
        boolean needActivityProcBackPressed = true;
        if(mBackHandledFragment != null) {
            // The fragment returns true when it has consumed the press, which stops the activity
            // from popping or finishing.
            needActivityProcBackPressed = !mBackHandledFragment.onBackPressed();
        }

        if(needActivityProcBackPressed) {
            // With an empty back stack, for instance under pages added by parseIntent, the default
            // handling runs; otherwise only the top transaction is undone.
            if(mFragmentManager.getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                mFragmentManager.popBackStack();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openLoginSchoolAccountPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Always adds a fresh instance that is not kept in a field and not put on the back stack.
        transaction.add(R.id.guide_root, new SchoolLoginFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openBindPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new BindAccountFragment(), USER_BIND_ACCOUNT_FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openIdentityPage(String from) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Unlike parseIntent, this path always attaches a bundle, which is empty when from is
        // empty.
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(from))
            bundle.putString("from", from);

        // Overwrites the cached field, so a later parseIntent for this page sees this instance as
        // added and builds a new one.
        mVerifyIdentityFragment = new VerifyIdentityFragment();
        mVerifyIdentityFragment.setArguments(bundle);
        transaction.add(R.id.guide_root, mVerifyIdentityFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalCenter() {

    }

    @Override
    public void openPersonalInfoEditPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        mUserInfoEditFragment = new UserInfoEditFragment();
        // USER_EDIT_FRAGMENT_TAG is the tag setSchoolName looks up.
        transaction.add(R.id.guide_root, mUserInfoEditFragment, USER_EDIT_FRAGMENT_TAG);
        // On the back stack, so a back press the fragment does not consume removes this page
        // again.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalInfoPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new UserInfoFillFragment());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openCityChoosePage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new CityChooseFragment());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openChooseTextbooksPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new ChooseTextbooksFragment());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openSMSVerifyPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new SMSVerifyFragment());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openInviteCodeVerifyPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.guide_root, new InviteCodeVerifyFragment());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openQuickVerifyIdentityPage(String from) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(from))
            bundle.putString("from", from);

        // This is not put on the back stack, unlike openIdentityPage, so back presses here skip a
        // pop for this page.
        mQuickVerifyIdentityFragment = new QuickVerifyIdentityFragment();
        mQuickVerifyIdentityFragment.setArguments(bundle);
        transaction.add(R.id.guide_root, mQuickVerifyIdentityFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openSchoolSearchPage(EditableUserInfo userInfo, final String from) {
        // The from value decides both what the search bundle holds and which page receives the
        // clicked school.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mSchoolChooseFragment = new SchoolChooseFragment();
        mSchoolChooseFragment.setArguments(createSchoolBundle(userInfo, from));
        mSchoolChooseFragment.setOnSchoolItemClickListener(new SchoolChooseFragment.OnSchoolItemClickListener() {
            @Override
            public void onSchoolItemClick(SchoolSearchInfo.SchoolInfo info) {
                // Example: when from equals INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE, only the
                // school name goes to the edit page. For any other value, the name, id and org
                // type are wrapped in a SchoolModel and sent to the bind page.
                if(IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE.equals(from)) {
                    UserGuideActivity.this.setSchoolName(info.school);
                } else {
                    SchoolModel schoolModel = new SchoolModel();
                    schoolModel.orgName = info.school;
                    schoolModel.orgId = info.schoolId;
                    schoolModel.orgTag = info.orgType;
                    UserGuideActivity.this.setBindSchoolName(schoolModel);
                }
            }
        });
        transaction.add(R.id.guide_root, mSchoolChooseFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Each time a fragment becomes the back handler, any open soft keyboard is also hidden.
        this.mBackHandledFragment = selectedFragment;
        hideSoftKeyBoard();
    }

    /**
     *构建搜索学校bundle
     * @param editableUserInfo
     * @param from
     * @return
     */
    private Bundle createSchoolBundle(EditableUserInfo editableUserInfo, String from) {
        // "phase" and "type" are set only for the by-phase search. In that case type becomes
        // "university" when the phase is COLLEGE's id, stays unset when it is UNKOWN's id, and is
        // "k12" for every other phase. "from" and "keyword" are always set. editableUserInfo is
        // dereferenced, so it must not be null.
        Bundle bundle = new Bundle();
        if(IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE.equals(from)) {
            bundle.putString("phase", editableUserInfo.phase);
            if(UserPhaseType.COLLEGE.phaseId.equals(editableUserInfo.phase)) {
                bundle.putString("type", "university");
            } else if(!UserPhaseType.UNKOWN.phaseId.equals(editableUserInfo.phase)) {
                bundle.putString("type", "k12");
            }
        }
        bundle.putString("from", from);
        bundle.putString("keyword", editableUserInfo.school);
        return bundle;
    }

    /**
     *设置编辑界面的学校名称
     * @param schoolName
     */
    public void setSchoolName(String schoolName) {
        // When no fragment carries the tag, or it is not a UserInfoEditFragment, nothing happens.
        // Replacing with the found fragment removes the other pages in guide_root, such as the
        // search page, and leaves the edit page showing. The text is set at once, while the
        // transaction runs asynchronously.
        Fragment fragment = mFragmentManager.findFragmentByTag(USER_EDIT_FRAGMENT_TAG);
        if(fragment != null && fragment instanceof UserInfoEditFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.guide_root, fragment);
            transaction.commitAllowingStateLoss();
            ((UserInfoEditFragment)fragment).setSchoolName(schoolName);
        }
    }

    /**
     *设置绑定界面的学校名称
     * @param schoolModel
     */
    public void setBindSchoolName(SchoolModel schoolModel) {
        // Same flow as setSchoolName, but for the bind page and a full SchoolModel.
        Fragment fragment = mFragmentManager.findFragmentByTag(USER_BIND_ACCOUNT_FRAGMENT_TAG);
        if(fragment != null && fragment instanceof BindAccountFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.guide_root, fragment);
            transaction.commitAllowingStateLoss();
            ((BindAccountFragment)fragment).setBindSchoolModel(schoolModel);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyBoard() {
        View focusView = getCurrentFocus();
        // Focus is cleared before hiding the keyboard. The hide step is skipped when the view has
        // no window token.
        if (mInputManager.isActive() && focusView != null) {
            focusView.clearFocus();
            if (focusView.getApplicationWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(focusView
                        .getApplicationWindowToken(), 0);
            }
        }
    }

}
