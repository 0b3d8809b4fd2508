/*
 * Hosts the home screen: a navigation fragment of tabs on top of a frame that holds the entrance
 * fragment of the selected business. When a tab is selected, BusinessContextHelper updates that
 * tab's business context, which becomes the current one in BusinessContextManager, and Router
 * supplies the fragment that the activity adds or shows in place of the previous one. When the
 * business type changes, fragments tagged with the old type's page ids are removed so they are
 * rebuilt later. onCreate also sets up a local broadcast receiver, login listeners, update checks,
 * a feedback check and a push-info upload; onDestroy removes the receiver and the login listeners.
 */
package com.baidu.eduai.app;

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
import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.constant.PageId;
import com.baidu.eduai.home.common.net.CommonResourceApiService;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.home.navibar.view.HomeNavigationFragment;
import com.baidu.eduai.home.university.view.UniversityTopicPageFragment;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.login.LoginWrapper;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.ResponseInfo;
import com.baidu.eduai.sdk.http.net.DefaultResponseCallback;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.update.BaiduUpdate;
import com.baidu.eduai.util.AppPrefsUtil;
import com.baidu.eduai.util.AppUtil;
import com.baidu.eduai.util.BaiduChannel;
import com.baidu.eduai.util.PushUtil;
import com.baidu.eduai.util.UserFeedBackUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainActivity extends BizActivity implements HomeNavigationFragment.IOnTabSelectedListener,
        HomeNavigationFragment.IOnBizTypeChangeListener, LoginWrapper.IUserInfoListener, LoginWrapper.ILoginListener {

    private static final String TAG = "MainActivity";
    /**
     * Bundle key under which onSaveInstanceState stores the current BusinessInfo and
     * onRestoreInstanceState reads it back.
     */
    private static final String KEY_CURRENT_BIZ = "key_current_biz";

    // 主导航栏
    private HomeNavigationFragment mNavigationFragment;
    // 当前biz的entrance fragment
    private Fragment mCurrentBizEntranceFragment;
    /**
     * Created and registered in onCreate, unregistered in onDestroy; it calls back into this
     * activity through switchBusiness.
     */
    private MainActivityReceiver mMainActivityReceiver;
    private FrameLayout mBizFragmentParent;

    /**
     * Used by tab selection, back-key handling and the resume, pause and stop callbacks, so it
     * must be built before any of them run.
     */
    private BusinessContextHelper mBusinessContextHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_home);

        // The helper is created before initUI registers this activity as the tab listener, because
        // onTabSelected depends on it.
        initBizContext();
        initReceiver();
        initUI();
        initLoginConfig();
        initUpdate();

        UserFeedBackUtil.getInstance().check(this); // 意见反馈

        uploadPushChannelId();

        checkUpdate();
    }

    //仅未登录时才进行检查更新
    private void checkUpdate() {
        // Repeats the setup in initUpdate, but only when no user is logged in.
        if (!UserContext.getUserContext().isLogin()) {
            BaiduUpdate  eaUpdate = BaiduUpdate.getInstance(this);
            // The channel code and version name are set on the shared instance before the check;
            // if the package lookup fails, the version name is left as it was and the check still
            // runs.
            eaUpdate.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(getApplicationContext());
            try {
                String pkName = getApplicationContext().getPackageName();
                String versionName = getApplicationContext().getPackageManager().
                        getPackageInfo(pkName, 0).versionName;
                eaUpdate.CURRENT_VERSION_NAME = versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            eaUpdate.manualSilentCheckUpdate();
        }
    }

    /**
     * 上传推送信息
     * 有cuid / tags / channelid / deviceclass / version 用一个接口上传
     */
    private void uploadPushChannelId() {

        String cuid = CommonParam.getCUID(this);
        if (TextUtils.isEmpty(cuid)) {
            // Null or empty values are sent as "" so the request never carries null for cuid, tags
            // or channel id.
            cuid = "";
        }

        String tags = PushUtil.tags(this);
        if (TextUtils.isEmpty(tags)) {
            tags = "";
        }

        String channelid = PushUtil.channelid(this);
        if (TextUtils.isEmpty(channelid)) {
            channelid = "";
        }

        String version = AppUtil.version(this);

        CommonResourceApiService apiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example/",
                CommonResourceApiService.class);

        // The device class is the fixed value "android"; the call is enqueued asynchronously and
        // its result is left to DefaultResponseCallback.
        Call<ResponseInfo> call = apiService.channelPush(cuid, tags, channelid, "android", version);
        call.enqueue(new DefaultResponseCallback());
    }

    /**
     * 初始化检查更新
     */
    private void initUpdate() {
        BaiduUpdate eaUpdate = BaiduUpdate.getInstance(this);
        eaUpdate.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(getApplicationContext());
        try {
            String pkName = getApplicationContext().getPackageName();
            String versionName = getApplicationContext().getPackageManager().
                    getPackageInfo(pkName, 0).versionName;
            eaUpdate.CURRENT_VERSION_NAME = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        eaUpdate.manualSilentCheckUpdate();
    }

    // 初始化广播
    private void initReceiver() {
        mMainActivityReceiver = new MainActivityReceiver(this);
        mMainActivityReceiver.registerSelf();
    }

    // 初始化业务上下文
    private void initBizContext() {
        mBusinessContextHelper = new BusinessContextHelper(this);
    }

    // UI 初始化
    private void initUI() {
        mBizFragmentParent = (FrameLayout) findViewById(R.id.home_entrance_view);

        FragmentManager fragmentMgr = getSupportFragmentManager();
        // The navigation fragment comes from the ea_home layout, not from a transaction;
        // registering both listeners routes tab and business-type changes back to this activity.
        mNavigationFragment = (HomeNavigationFragment) fragmentMgr.findFragmentById(
                R.id.home_navigation_fragment);
        mNavigationFragment.setOnTabSelectedListener(this);
        mNavigationFragment.setOnBizTypeChangeListener(this);
    }

    private void initLoginConfig() {
        LoginWrapper.getInstance().registerUserInfoListener(this);
        LoginWrapper.getInstance().registerLoginListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Resumes the helper in onResumeFragments, after the activity's fragments have been
        // resumed, instead of in onResume.
        mBusinessContextHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop copies the current start timestamp into the "old" slot.
        AppPrefsUtil.saveOldAppStartTimestamp(AppPrefsUtil.getAppStartTimestamp());
        mBusinessContextHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainActivityReceiver.removeSelf();

        //删除login监听
        LoginWrapper.getInstance().unregisterLoginListener(this);

        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.t(TAG).normalLog("--->>onSaveInstanceState<<---");
        // Saves the current business info, then pauses the helper as onStop does.
        outState.putSerializable(KEY_CURRENT_BIZ, BusinessContextManager.getInstance().getCurBusinessInfo());
        mBusinessContextHelper.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.t(TAG).normalLog("--->>onRestoreInstanceState<<---");
        Serializable s = savedInstanceState.getSerializable(KEY_CURRENT_BIZ);
        // Only a BusinessInfo value is accepted; anything else is ignored.
        if (s != null && s instanceof BusinessInfo) {
            BusinessInfo info = (BusinessInfo) s;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true means the key event is consumed.
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            int index = fm.getBackStackEntryCount();
            // With entries on the back stack the helper gets the first chance; if it does not
            // handle the key, control falls through to the default handling below.
            if (index > 0) {
                // 如果backstack不为空
                if (mBusinessContextHelper.onKeyDown(keyCode, event)) {
                    // 业务已处理
                    return ret;
                }
            } else {
                // With an empty back stack, Back sends the whole task to the background instead of
                // finishing the activity, so the home screen keeps its state.
                moveTaskToBack(true);
                return ret;
            }
        }

        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * 当选中某个biz tab item的时候回调
     */
    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItem) {
        Logger.t(TAG).normalLog("--->>onTabSelected<<---");

        // A null tab is logged and ignored, leaving the current fragment in place.
        if (tabItem == null) {
            Logger.t(TAG).normalLog("error:MainActivity onTabSelected tab item is null...");
            return;
        }
        // 更新对应的BusinessContext
        mBusinessContextHelper.updateBusinessInfos(tabItem);

        // 根据id加载对应的facelet
        BusinessContext businessContext = mBusinessContextHelper.getBusinessContext(tabItem.getId());
        BusinessContextManager.getInstance().setCurBusinessContext(businessContext);

        Bundle extras = new Bundle();

        // 大学专题页需要额外参数
        if (tabItem.getId().equals("202")) {
            extras = UniversityTopicPageFragment.getBundle();
        }

        Fragment fragment = Router.getInstance().matchPage(businessContext, tabItem.getId(), extras);

        // 记录上个businessContext的外层fragment
        Fragment oldFragment = mCurrentBizEntranceFragment;

        mCurrentBizEntranceFragment = fragment;

        // If Router finds no page, a blank Fragment is used so the transaction below always has a
        // target; a new blank one is created on each such selection.
        if (fragment == null) {
            mCurrentBizEntranceFragment = new Fragment();
        }
        // 通过Fragment Manager拿到Transaction执行切换的操作
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 做一次兜底
        if (oldFragment != null) {
            // The old fragment is told it is not visible before and after the transaction.
            oldFragment.setUserVisibleHint(false);
        }
        // A fragment not yet added is added to the entrance frame with the tab id as its tag,
        // which is what getBizFragment later matches; an added one is just shown. In both cases
        // the old one is hidden, not removed.
        if (!(mCurrentBizEntranceFragment.isAdded())) {
            if (oldFragment != null) {
                fragmentTransaction.hide(oldFragment);
            }
            fragmentTransaction.add(R.id.home_entrance_view, mCurrentBizEntranceFragment, tabItem.getId());
        } else {
            if (oldFragment != null) {
                fragmentTransaction.hide(oldFragment);
            }
            fragmentTransaction.show(mCurrentBizEntranceFragment);
        }
        if (oldFragment != null) {
            oldFragment.setUserVisibleHint(false);
        }
        // Allowing state loss lets a tab switch go through even after onSaveInstanceState; the
        // change may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        try {
            // Runs the transaction immediately so the new fragment is attached before it is marked
            // visible; any exception is printed and swallowed, and the trace still runs.
            getSupportFragmentManager().executePendingTransactions();
            mCurrentBizEntranceFragment.setUserVisibleHint(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        traceTab(tabItem);
    }

    /**
     * 打点
     * @param tabItem
     */
    private void traceTab(TabInfo.TabItemInfo tabItem) {
        String pageId = tabItem.getId();

        // Tabs "102" and "203" share one trace event; ids not listed record nothing.
        switch (pageId) {
            case "101":
                TraceLog.getInstance().onK12HomeLessonChannelClick();
                break;
            case "201":
                TraceLog.getInstance().onUniversityStudyChannelClick();
                break;
            case "202":
                TraceLog.getInstance().onUniversityTopicChannelClick();
                break;
            case "102":
            case "203":
                TraceLog.getInstance().onUserChannleClick();
                break;
        }
    }

    /**
     * 业务类型切换时，需要通过bizType对已经生成的fragment进行删除
     *
     * @param fromBiz 切换前的bizType
     * @param toBiz   要加载的bizType
     */
    @Override
    public void onBizTypeChange(BizType fromBiz, BizType toBiz) {
        FragmentManager fm = getSupportFragmentManager();

        // 4 is only the initial capacity; the list grows as needed.
        List<Fragment> fragmentList = new ArrayList<>(4);

        // Each page id of the previous business type is looked up as a fragment tag, matching the
        // tags set in onTabSelected.
        List<String> pageIdList = PageId.getPageIdFromBizType(fromBiz);

        for (String pageId : pageIdList) {
            Fragment fragment = getBizFragment(fm, pageId);
            if (fragment != null) {
                fragmentList.add(fragment);
            }
        }

        // All matches are removed in one transaction, which is skipped when none are found.
        if (!fragmentList.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fragmentList) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private Fragment getBizFragment(FragmentManager fragmentManager, String tag) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null list and null entries are both skipped; the first fragment whose tag equals the
        // page id wins.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && tag.equals(fragment.getTag())) {
                    return fragment;
                }
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 根据业务id切换业务biz.
     *
     * @param businessId e.g. "101"
     */
    public void switchBusiness(String businessId) {
        // Null or empty ids are ignored; otherwise the navigation fragment is asked to switch to
        // that tab.
        if (!TextUtils.isEmpty(businessId)) {
            mNavigationFragment.switchTabItem(businessId);
        }
    }

    @Override
    public void onGetUserInfo() {
        // Login and user-info callbacks only log; they change no state here.
        Logger.t(TAG).normalLog("--->>onGetUserInfo<<---");
    }

    @Override
    public void onLogin() {
        Logger.t(TAG).normalLog("--->>onLogin<<---");
    }

    @Override
    public void onLogout() {
        Logger.t(TAG).normalLog("--->>onLogout<<---");
    }
}
