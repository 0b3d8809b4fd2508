/*
 * Runs the home screen. The bottom navigation fragment reports tab selections and business-type
 * changes back to this activity. For a selected tab, the activity gets that tab's BusinessContext
 * from BusinessContextHelper, makes it current in BusinessContextManager, asks Router for the
 * entrance fragment and swaps it into the home_entrance_view container. MainActivityReceiver turns
 * local broadcasts into switchBusiness calls on the navigation bar. Lifecycle callbacks are
 * forwarded to a lazily built BizActivityDelegateManager and to the context helper, and login
 * listeners are registered in onCreate and removed in onDestroy.
 */
package com.baidu.eduai.frame.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.app.delegate.BizActivityDelegateManager;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.constant.PageId;
import com.baidu.eduai.frame.home.common.data.CommonDataRepository;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.home.navibar.view.HomeNavigationFragment;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.frame.util.AppPrefsUtil;
import com.baidu.eduai.frame.util.BaiduChannel;
import com.baidu.eduai.frame.util.PushUtil;
import com.baidu.eduai.frame.util.UserFeedBackUtil;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.update.BaiduUpdate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BizActivity implements HomeNavigationFragment.IOnTabSelectedListener, HomeNavigationFragment.IOnBizTypeChangeListener, LoginWrapper.IUserInfoListener, LoginWrapper.ILoginListener {
    private static final String TAG = "MainActivity";

    private FrameLayout mBizFragmentParent;
    private HomeNavigationFragment mNavigationFragment;
    /**
     * Entrance fragment now showing in the container. Each tab selection replaces it, and the
     * previous one is hidden rather than removed.
     */
    private Fragment mCurrentBizEntranceFragment;
    private MainActivityReceiver mMainActivityReceiver;
    private BusinessContextHelper mBusinessContextHelper;

    /**
     * Bundle key under which the current BusinessInfo is written in onSaveInstanceState and read
     * in onRestoreInstanceState.
     */
    private static final String KEY_CURRENT_BIZ = "key_current_biz";

    private BizActivityDelegateManager mActivityDelegateManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_home);
        initBizContext();
        initReceiver();
        initUI();
        initLoginConfig();
        checkUfo();
        uploadPushChannelId();
        checkUpdate();
        // Stores the logged-in user's business type id as the last successful login type; onLogout
        // clears it again.
        AppPrefsUtil.saveLastLoginSuccessType(LoginWrapper.getInstance().getUserInfo().bizType.getId());
        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnCreateMethod();

    }

    /**
     * 初始化
     *
     * @param activity
     */
    private void ensureActivityDelegate(Activity activity) {
        // Built on the first call with the user's business type at that moment, then reused. Every
        // lifecycle callback calls this before notifying, so the delegate exists whichever
        // callback runs first.
        if(mActivityDelegateManager == null){
            // 初始化delegate
            mActivityDelegateManager = new BizActivityDelegateManager(activity,LoginWrapper.getInstance().getUserInfo().bizType);
        }
    }

    private void checkUfo() {
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        // The feedback check is skipped when there is no user info or the business type is
        // CLASSROOM.
        if(userInfo!=null && userInfo.bizType != BizType.CLASSROOM) {
            UserFeedBackUtil.getInstance().check(MainActivity.this);
        }
    }

    // 上传cuid (push绑定）
    private void uploadPushChannelId() {
        String cuid = CommonParam.getCUID(this);
        // Null or empty values for the CUID, tags and channel id are all turned into "", so the
        // upload always gets non-null strings.
        if(TextUtils.isEmpty(cuid)) {
            cuid = "";
        }

        // 设置的过滤tag
        String tags = PushUtil.tags(this);
        if(TextUtils.isEmpty(tags)) {
            tags = "";
        }

        //获取 push channelid
        String channelid = PushUtil.channelid(this);
        if(TextUtils.isEmpty(channelid)) {
            channelid = "";
        }
        CommonDataRepository.getInstance().uploadChannelId(cuid, tags, channelid);
    }

    private void checkUpdate() {
        BaiduUpdate update = BaiduUpdate.getInstance(this);
        // Channel and installed version name are set on the shared update instance before the
        // silent check. If the package lookup fails, the version field keeps whatever value it
        // already had.
        update.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(getApplicationContext());
        try {
            String packageName = getApplicationContext().getPackageName();
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            update.CURRENT_VERSION_NAME = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        update.manualSilentCheckUpdate();
    }


    private void initReceiver() {
        /*
            内部消息
         */
        mMainActivityReceiver = new MainActivityReceiver(this);
        // Registered here and unregistered in onDestroy, so broadcasts reach this activity only
        // while it exists.
        mMainActivityReceiver.registerSelf();
    }

    private void initBizContext() {
        mBusinessContextHelper = new BusinessContextHelper(this);
    }

    private void initUI() {
        mBizFragmentParent = (FrameLayout) findViewById(R.id.home_entrance_view);

        // 底部tab
        FragmentManager fm = getSupportFragmentManager();
        // Found in the inflated layout rather than created, so setContentView must run first. Both
        // listener setters route tab and business-type callbacks back to this activity.
        mNavigationFragment = (HomeNavigationFragment) fm.findFragmentById(R.id.home_navigation_fragment);
        mNavigationFragment.setOnTabSelectedListener(this);
        mNavigationFragment.setOnBizTypeChangeListener(this);
    }

    private void initLoginConfig() {
        // 注册用户信息监听
        LoginWrapper.getInstance().registerUserInfoListener(this);
        // 注册登录状态监听
        LoginWrapper.getInstance().registerLoginListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnStartMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnResumeMethod();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The context helper is resumed here and paused in onStop and onSaveInstanceState, so its
        // resume and pause calls follow the activity's visibility.
        mBusinessContextHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnPauseMethod();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBusinessContextHelper.onPause();

        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnStopMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainActivityReceiver.removeSelf();

        // 取消 登录状态监听
        LoginWrapper.getInstance().unregisterLoginListener(this);
        // 取消 用户信息监听
        LoginWrapper.getInstance().unregisterUserInfoListener(this);

        ensureActivityDelegate(this);
        mActivityDelegateManager.notifyOnDestroyMethod();
    }


    /**
     * 用于Activity被回收时保存状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.t(TAG).normalLog("--->>onSaveInstanceState<<---");
        outState.putSerializable(KEY_CURRENT_BIZ, BusinessContextManager.getInstance().getCurBusinessInfo());
        mBusinessContextHelper.onPause();
    }

    /**
     * 用于Activity被回收重新创建时恢复状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.t(TAG).normalLog("--->>onRestoreInstanceState<<---");
        Serializable serializable = savedInstanceState.getSerializable(KEY_CURRENT_BIZ);
        if (serializable != null && serializable instanceof BusinessInfo) {
            BusinessInfo bizInfo = (BusinessInfo) serializable;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment back stack is empty, the whole task moves to the background instead of
        // the activity finishing. Otherwise the context helper handles back first, and default
        // handling runs only if it does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // 业务栈已经被清空
                moveTaskToBack(true);
                return true;
            } else {
                // 处理业务栈的back
                if (mBusinessContextHelper.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo targetTab) {
        if (targetTab == null) {
            Logger.t(TAG).normalLog("error:MainActivity onTabSelected tab item is null...");
            return;
        }

        Logger.t(TAG).normalLog("--->>onTabSelected tabId:" + targetTab.getId());

        // The helper's business infos are updated from the tab before the tab id is used to look
        // up its context, which then becomes the global current context.
        mBusinessContextHelper.updateBusinessInfos(targetTab);
        BusinessContext businessContext = mBusinessContextHelper.getBusinessContext(targetTab.getId());
        BusinessContextManager.getInstance().setCurBusinessContext(businessContext);

        Bundle args = new Bundle();
        Fragment targetFragment = Router.getInstance().matchPage(businessContext, targetTab.getId(), args);

        Fragment lastFragment = mCurrentBizEntranceFragment;
        // When Router finds no page, an empty Fragment is used instead, so the container still
        // changes and later calls on the field never see null.
        mCurrentBizEntranceFragment = (targetFragment == null) ? new Fragment() : targetFragment;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (lastFragment != null) {
            lastFragment.setUserVisibleHint(false);
        }
        // 隐藏对应的Fragment
        if (!mCurrentBizEntranceFragment.isAdded()) {
            // 目前只隐藏上个Fragment就可以了，暂时不做多个隐藏。

            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }

            fragmentTransaction.add(R.id.home_entrance_view, mCurrentBizEntranceFragment, targetTab.getId());
        } else {
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            fragmentTransaction.show(mCurrentBizEntranceFragment);
        }

        if (lastFragment != null) {
            lastFragment.setUserVisibleHint(false);
        }
        // Allowing state loss lets a tab switch commit even after state has been saved. Such a
        // switch may be missing after the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();

        try {
            // Running pending transactions now attaches the new fragment before it is marked
            // visible. If this throws, the exception is printed and the visible hint is not set.
            fm.executePendingTransactions();
            mCurrentBizEntranceFragment.setUserVisibleHint(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBizTypeChange(BizType from, BizType to) {
        // 清除前一个业务的所有fragment
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> removeFrags = new ArrayList<>(4);
        // For each page id of the old business type, the fragment tagged with that id is looked
        // up. All found fragments are removed in one transaction, and nothing is committed when
        // none match.
        List<String> fragmentIds = PageId.getPageIdFromBizType(from);
        for (String tag : fragmentIds) {
            Fragment bizExitFragment = getBizFragment(fm, tag);
            if (bizExitFragment != null) {
                removeFrags.add(bizExitFragment);
            }
        }
        if (!removeFrags.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment bizExitFragment : removeFrags) {
                transaction.remove(bizExitFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private Fragment getBizFragment(FragmentManager fm, String fragmentId) {
        // Linear scan that returns the first fragment whose tag equals the id, skipping null
        // entries. It returns null when the list is null or nothing matches, and fragmentId must
        // not be null.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragmentId.equals(fragment.getTag())) {
                    return fragment;
                }
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t(TAG).normalLog("--->>onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * 跳转到指定业务线
     *
     * @param pageId 业务pageId
     */
    public void switchBusiness(String pageId) {
        // A null or empty page id is ignored; otherwise the navigation fragment selects the
        // matching tab.
        if (!TextUtils.isEmpty(pageId)) {
            mNavigationFragment.switchTabItem(pageId);
        }
    }

    @Override
    public void onGetUserInfo() {
        Logger.t(TAG).normalLog("--->>onGetUserInfo<<---");
    }

    @Override
    public void onLogin() {
        Logger.t(TAG).normalLog("--->>onLogin<<---");
    }

    @Override
    public void onLogout() {
        Logger.t(TAG).normalLog("--->>onLogout<<---");
        AppPrefsUtil.clearLastLoginSuccessType();
    }
}
