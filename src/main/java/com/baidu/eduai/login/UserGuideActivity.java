/*
 * Hosts the user-guide fragments (school login, account binding, identity choice, info fill and
 * edit, city and school choice) in the guide_root container. Pages arrive in two ways: as intents
 * whose action parseIntent maps to a fragment, or through direct IGuidePageController calls while
 * the activity is registered with UserContext, from onCreate until onDestroy. A back press is
 * first offered to the fragment registered through setSelectedFragment, then pops the back stack
 * or finishes the activity. A school picked on the search page is sent back, through a listener,
 * to the tagged edit or bind fragment, which is brought back into the container.
 */
package com.baidu.eduai.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.model.EditableUserInfo;
import com.baidu.model.SchoolModel;
import com.baidu.model.SchoolSearchInfo;
import com.baidu.model.UserPhaseType;

/**
 * 用户状态达不到预期跳转页面 包括认证以及信息维护页面
 */
public class UserGuideActivity extends SuperActivity implements IGuidePageController, View.OnClickListener,
        BackHandledInterface {
    public static final String ACTION_OPEN_SCHOOL_LOGIN_PAGE = "action_open_school_login_page";
    public static final String ACTION_OPEN_BIND_PAGE = "action_open_bind_page";
    public static final String ACTION_OPEN_PERSONAL_INFO_PAGE = "action_open_personal_info_page";
    public static final String ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE = "action_open_personal_info_edit_page";
    public static final String ACTION_OPEN_IDENTITY_PAGE = "action_open_identity_page";
    public static final String ACTION_OPEN_CHOOSE_CITY_PAGE = "action_open_choose_city_page";
    public static final String ACTION_OPEN_SCHOOL_CHOOSE_PAGE = "action_open_choose_school_page";
    /**
     * Both tags are used when adding the edit and bind fragments, so setSchoolName and
     * setBindSchoolName can find them later with findFragmentByTag.
     */
    public static final String USER_EDIT_FRAGMENT_TAG = "editFragment";
    public static final String USER_BIND_ACCOUNT_FRAGMENT_TAG = "bindAccountFragment";
    private FragmentManager mFragmentManager;
    /**
     * Used only by parseIntent, which creates each fragment on first use and reuses the same
     * instance for later intents with the same action.
     */
    private SchoolLoginFragment mSchoolLoginFragment;
    private UserInfoFillFragment mUserInfoFillFragment;
    private CityChooseFragment mCityChooseFragment;
    private SchoolChooseFragment mSchoolChooseFragment;
    private UserInfoEditFragment mUserInfoEditFragment;
    private BindAccountFragment mBindAccountFragment;
    private ChooseIdentityFragment mChooseIdentityFragment;
    /**
     * Set by the fragments through setSelectedFragment. It gets the first chance to consume a back
     * press.
     */
    private BackHandledFragment mBackHandledFragment;
    private InputMethodManager mInputManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initFragmentManager();
        UserContext.getUserContext().setPageGuideController(this);
        // Skipped on recreation because the fragment manager restores the fragments that were
        // already added, and parsing again would add more.
        if (savedInstanceState == null) {
            parseIntent(getIntent());
        }
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each intent delivered to this instance adds its page on top of the others in the same
        // container.
        parseIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserContext.getUserContext().setPageGuideController(null);
    }
    private void parseIntent(Intent intent) {
        // Intents with no action or an empty action add nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_OPEN_SCHOOL_LOGIN_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mSchoolLoginFragment == null) {
                mSchoolLoginFragment = new SchoolLoginFragment();
            }
            // parseIntent never adds to the back stack, so with no other entries a back press
            // finishes the activity instead of removing the page.
            transaction.add(R.id.guide_root, mSchoolLoginFragment);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_BIND_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mBindAccountFragment == null) {
                mBindAccountFragment = new BindAccountFragment();
            }
            // Arguments are set only when "from" is non-empty, so a reused fragment keeps whatever
            // arguments it had before.
            String fromPageAction = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(fromPageAction)) {
                Bundle bundle = new Bundle();
                bundle.putString("from", fromPageAction);
                mBindAccountFragment.setArguments(bundle);
            }
            transaction.add(R.id.guide_root, mBindAccountFragment,USER_BIND_ACCOUNT_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_IDENTITY_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mChooseIdentityFragment == null) {
                mChooseIdentityFragment = new ChooseIdentityFragment();
            }
            transaction.add(R.id.guide_root, mChooseIdentityFragment);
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
        } else if (ACTION_OPEN_CHOOSE_CITY_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCityChooseFragment == null) {
                mCityChooseFragment = new CityChooseFragment();
            }
            transaction.add(R.id.guide_root, mCityChooseFragment);
            transaction.commitAllowingStateLoss();
        } else if (ACTION_OPEN_SCHOOL_CHOOSE_PAGE.equals(action)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mSchoolChooseFragment == null) {
                mSchoolChooseFragment = new SchoolChooseFragment();
            }
            transaction.add(R.id.guide_root, mSchoolChooseFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        // For example, if the selected fragment returns false and the back stack has 2 entries,
        // the top entry is popped; with 0 entries the activity's default back handling runs.
        if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
            if (mFragmentManager.getBackStackEntryCount() == 0) {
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

    /**
     * The school login and bind pages are added without a back stack entry, unlike the identity,
     * info, city and school pages below, so back does not pop them.
     */
    @Override
    public void openLoginSchoolAccountPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        SchoolLoginFragment fragment = new SchoolLoginFragment();
        transaction.add(R.id.guide_root, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openBindPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        BindAccountFragment fragment = new BindAccountFragment();
        transaction.add(R.id.guide_root, fragment,USER_BIND_ACCOUNT_FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openIdentityPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        ChooseIdentityFragment fragment = new ChooseIdentityFragment();
        transaction.add(R.id.guide_root, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalCenter() {
    }

    @Override
    public void openPersonalInfoEditPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Kept in the field and tagged, so setSchoolName can find this instance after school
        // search.
        mUserInfoEditFragment = new UserInfoEditFragment();
        transaction.add(R.id.guide_root, mUserInfoEditFragment, USER_EDIT_FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openPersonalInfoPage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        UserInfoFillFragment fragment = new UserInfoFillFragment();
        transaction.add(R.id.guide_root, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openCityChoosePage() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CityChooseFragment fragment = new CityChooseFragment();
        transaction.add(R.id.guide_root, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openSchoolSearchPage(EditableUserInfo userInfo, final String intentFrom) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mSchoolChooseFragment = new SchoolChooseFragment();
        mSchoolChooseFragment.setArguments(createSchoolBundle(userInfo, intentFrom));
        mSchoolChooseFragment.setOnSchoolItemClickListener(new SchoolChooseFragment.OnSchoolItemClickListener() {
            @Override
            public void onSchoolItemClick(SchoolSearchInfo.SchoolInfo schoolInfo) {
                // A search by phase sends only the school name to the edit fragment. Any other
                // origin builds a SchoolModel with name, id and org type for the bind fragment.
                if ("ACTION_SEARCH_SCHOOL_BY_PHASE".equals(intentFrom)) {
                    setSchoolName(schoolInfo.school);
                }else{
                    SchoolModel schoolModel = new SchoolModel();
                    schoolModel.orgName = schoolInfo.school;
                    schoolModel.orgId = schoolInfo.schoolId;
                    schoolModel.orgTag = schoolInfo.orgType;
                    setBindSchoolName(schoolModel);
                }
            }
        });
        transaction.add(R.id.guide_root, mSchoolChooseFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandledFragment = selectedFragment;
        hideSoftKeyBoard();
    }

    /**
     * Only a search by phase gets "phase" and "type": the college phase gives "university", the
     * unknown phase gives no type, and every other phase gives "k12". "from" and "keyword" (the
     * school typed so far) are always set.
     */
    private Bundle createSchoolBundle(EditableUserInfo editableUserInfo, String action) {
        Bundle bundle = new Bundle();
        if ("ACTION_SEARCH_SCHOOL_BY_PHASE".equals(action)) {
            bundle.putString("phase", editableUserInfo.phase);
            if (UserPhaseType.COLLEGE.phaseId.equals(editableUserInfo.phase)) {
                bundle.putString("type", "university");
            } else if (!UserPhaseType.UNKOWN.phaseId.equals(editableUserInfo.phase)) {
                bundle.putString("type", "k12");
            }
        }
        bundle.putString("from", action);
        bundle.putString("keyword", editableUserInfo.school);
        return bundle;
    }

    public void setSchoolName(String schoolName) {
        // Does nothing when no tagged UserInfoEditFragment exists, so the chosen school is
        // dropped.
        Fragment fragment = mFragmentManager.findFragmentByTag(USER_EDIT_FRAGMENT_TAG);
        if (fragment != null && fragment instanceof UserInfoEditFragment) {
            // fragment还原
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // Replacing the container's contents with the found fragment removes the other
            // fragments there, such as the school search page, and leaves the edit fragment
            // showing. The name is passed on right after the commit is scheduled.
            fragmentTransaction.replace(R.id.guide_root, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            ((UserInfoEditFragment)fragment).setSchoolName(schoolName);
        }
    }
    public void setBindSchoolName(SchoolModel schoolModel) {
        // Same flow as setSchoolName, but for the tagged bind fragment and a full SchoolModel.
        Fragment fragment = mFragmentManager.findFragmentByTag(USER_BIND_ACCOUNT_FRAGMENT_TAG);
        if (fragment != null && fragment instanceof BindAccountFragment) {
            // fragment还原
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.guide_root, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            ((BindAccountFragment)fragment).setBindSchoolModel(schoolModel);
        }
    }
    /**
     * Hides the keyboard only when the input method is active and a view has focus. Focus is
     * cleared first, and the hide request is skipped when the view has no application window
     * token.
     */
    protected void hideSoftKeyBoard() {
        View focusView = getCurrentFocus();
        if (mInputManager.isActive() && focusView != null) {
            focusView.clearFocus();
            if (focusView.getApplicationWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(
                        focusView.getApplicationWindowToken(),
                        0);
            }
        }
    }
}
