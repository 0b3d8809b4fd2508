/*
 * Holds the logged-in user's state for the login module in one shared instance: the user info
 * object plus token, refresh token, expiry and bduss values. Each setter mirrors its value into
 * LoginHelper, and initState reads them back from it. initState must run first, because it stores
 * the Context that the SAPI account setup, the share listeners and every page-opening method use.
 * Navigation methods call the registered IGuidePageController, which UserGuideActivity sets while
 * it is alive. Without one, they start an intent whose action that activity parses. logOut resets
 * both the in-memory fields and the persisted copies.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.LoginHelper;
import com.baidu.eduai.colleges.login.util.PreferencesImpl;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 * 用户状态管理
 */
public class UserContext {
    /**
     * Action of the broadcast sent when the account manager reports a silent share.
     */
    public static final String ACTION_SILENT_SHARE = "com.baidu.intent.action.SILENT_SHARE";
    // 用户状态管理单例
    static UserContext sUserContext = new UserContext();
    // 用户token
    public static String userToken = "";
    // 刷新token
    public static String refreshToken = "";
    // 百度bduss token
    public static String bduss = "";

    /**
     * Expiry in seconds since the epoch, since needRefreshToken and isExpiresToken compare it with
     * currentTimeMillis / 1000; -1 means no known expiry and is what logOut restores.
     */
    private static long expires = -1;

    /**
     * Set by initState or setmContext; every broadcast and activity start goes through it, so it
     * must be set before any of them.
     */
    private Context mContext;
    // 用户信息
    private UserInfo mUserInfo;
    /**
     * Non-null only while a UserGuideActivity has registered itself; it decides whether the
     * open*Page methods act in-process or by intent.
     */
    private IGuidePageController mGuidePageController;

    public static UserContext getUserContext() {
        return sUserContext;
    }

    /**
     * Private so the eagerly created sUserContext is the only instance.
     */
    private UserContext() {

    }

    public void initState(Context context) {

        // Stored first because initSapiAccountManager reads mContext right away and the silent
        // share callback reads it later.
        mContext = context;
        // Initialised before initUserInfo, which reads every persisted value back through
        // LoginHelper.
        LoginHelper.getInstance().init(context);
        initUserInfo();
        // 初始化分享
        registerShareListeners();
        // 初始化帐号管理
        initSapiAccountManager();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Restores the in-memory copies from LoginHelper so the static token fields hold the saved
        // session right after startup.
        mUserInfo = LoginHelper.getInstance().getUser();
        userToken = LoginHelper.getInstance().getToken();
        refreshToken = LoginHelper.getInstance().getRefreshToken();
        expires = LoginHelper.getInstance().getExpireTime();
        bduss = LoginHelper.getInstance().getBDUSS();
    }

    /**
     * Stores the user in memory and in LoginHelper and marks the session logged in.
     */
    public void setUserInfo(UserInfo info) {
        this.mUserInfo = info;
        LoginHelper.getInstance().setUser(info);
        LoginHelper.getInstance().setLogin(true);

        // Verification is recomputed on every call, so passing info that UserInfoUtil.isVerify
        // rejects clears an earlier verified flag.
        setVerified(UserInfoUtil.isVerify(info));
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Saving a token also marks the session logged in; the refresh token and expiry are stored by
     * their own setters.
     */
    public void setUserToken(String token) {
        this.userToken = token;
        LoginHelper.getInstance().setToken(token);
        LoginHelper.getInstance().setLogin(true);
    }

    public void setRefreshToken(String token) {
        this.refreshToken = token;
        LoginHelper.getInstance().setRefreshToken(token);
    }

    public void setTokenExpireTime(long expiresTime) {
        this.expires = expiresTime;
        LoginHelper.getInstance().setExpireTime(expires);
    }

    /**
     * True when an expiry is known and less than one day (86400 s) remains, including when it has
     * already passed. For example, expires = now + 3600 gives 3600 < 86400, so true. With -1 it is
     * false.
     */
    public boolean needRefreshToken() {
        return expires != -1 && (expires - System.currentTimeMillis() / 1000) < 60 * 60
                * 24;// 判断过期时间和现在时间差是否小于一天
    }

    /**
     * Unknown expiry (-1) counts as expired; otherwise the token is expired once the current
     * second passes expires, e.g. expires = now - 1 gives -1 < 0, true.
     */
    public boolean isExpiresToken() {
        return expires == -1 || (expires - System.currentTimeMillis() / 1000) < 0;
    }

    public void setBDUSS(String token) {
        this.bduss = token;
        LoginHelper.getInstance().setBDUSS(token);
    }

    /**
     * 初始化SAPI帐号管理
     */
    private void initSapiAccountManager() {
        // Configures the online domain with choice-based login sharing and no silent share on
        // upgrade, then initialises the shared SapiAccountManager; also re-run when a chosen share
        // is received.
        SapiConfiguration config = new SapiConfiguration.Builder(mContext)
                .setProductLineInfo("eduai", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 1)
                .customActionBar(true)
                .debug(false).initialShareStrategy(LoginShareStrategy.CHOICE)
                .silentShareOnUpgrade(false).build();
        SapiAccountManager.getInstance().init(config);
    }

    /**
     * 注册静默分享和选择分享监听者
     */
    private void registerShareListeners() {
        // 静默分享，发送广播到各应用接收
        SapiAccountManager
                .registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
                    @Override
                    public void onSilentShare() {
                        // Broadcasts ACTION_SILENT_SHARE, then unregisters this listener so the
                        // broadcast goes out at most once per registration.
                        mContext.sendBroadcast(new Intent(ACTION_SILENT_SHARE));
                        SapiAccountManager.unregisterSilentShareListener();
                    }
                });
        // 选择分享，收到响应后重新初始化SapiAccountManager.
        SapiAccountManager
                .registerReceiveShareListener(new SapiAccountManager.ReceiveShareListener() {
                    @Override
                    public void onReceiveShare() {
                        // Re-initialises the account manager with the same configuration after a
                        // chosen share arrives.
                        initSapiAccountManager();
                    }
                });
    }

    public void setPageGuideController(IGuidePageController controller) {
        mGuidePageController = controller;
    }

    /**
     * 打开欢迎页
     */
    public void openWelcomePage() {
        Intent welcomeIntent = new Intent(mContext, WelcomeActivity.class);
        // NEW_TASK lets the start succeed when mContext is not an Activity, e.g. an application
        // context passed to initState.
        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(welcomeIntent);
    }

    public void openIdentityGuideActivity() {
        Intent intent = new Intent();
        // The identity guide screen is addressed by explicit package and class name; startActivity
        // throws ActivityNotFoundException if no such activity exists.
        ComponentName componentName =
                new ComponentName("com.baidu.eduai",
                        "com.baidu.eduai.frame.splash.IdentityGuideActivity");
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开登录页
     */
    public void openLoginPage() {
        // Opens the login screen with source "WELCOME"; the overload below passes a caller-chosen
        // source.
        Intent intent = LoginActivity.actionView(mContext, "WELCOME");
        mContext.startActivity(intent);
    }

    /**
     * 打开登录页
     */
    public void openLoginPage(String from) {
        Intent intent = LoginActivity.actionView(mContext, from);
        mContext.startActivity(intent);
    }

    /**
     * 打开学校登录页面
     */
    public void openSchoolLoginPage() {
        // With a live UserGuideActivity the page is added as a fragment inside it. Otherwise an
        // intent with the matching action is started, and that activity's parseIntent turns it
        // into the same page. The methods below follow the same pattern.
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_LOGIN_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openLoginSchoolAccountPage();
        }
    }

    /**
     * 打开学科帐号绑定页面
     */
    public void openBindPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_BIND_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openBindPage();
        }
    }

    /**
     * 打开个人中心-编辑页面
     */
    public void openPersonalInfoPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openPersonalInfoPage();
        }
    }

    /**
     * 打开个人Home页
     */
    public void openMainPage() {
        // Opens the home screen by implicit action and default category, so whichever activity
        // declares that action handles it.
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开用户信息填写页面
     */
    public void openSchoolFillPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_FILL_SCHOOL_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openSchoolFillPage();
        }
    }

    /**
     * 打开学校选择界面
     */
    public void openSchoolChoosePage(String keyword, String from) {
        // keyword and from travel either as extras or as controller arguments; in the controller
        // path, from decides which page receives the chosen school.
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_CHOOSE_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("keyword", keyword);
            intent.putExtra("from", from);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openSchoolSearchPage(keyword, from);
        }
    }

    /**
     * 打开教务处登录界面
     */
    public void openDeanOfficeLoginPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_DEAN_OFFICE_LOGIN_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openDeanOfficeLoginPage();
        }
    }

    /**
     * Clears memory first and then writes matching empty values into LoginHelper, so isLogin and
     * isVerified report false immediately.
     */
    public void logOut() {
        mUserInfo = null;
        userToken = "";
        refreshToken = "";
        expires = -1;
        bduss = "";

        LoginHelper.getInstance().setLogin(false);
        LoginHelper.getInstance().setVerified(false);
        LoginHelper.getInstance().setToken("");
        LoginHelper.getInstance().setRefreshToken("");
        LoginHelper.getInstance().setExpireTime(-1);
        LoginHelper.getInstance().setBDUSS("");
        LoginHelper.getInstance().setUser(null);
        // Also blanks the stored last login type preference.
        String lastLoginTypeKey = "eduai_frame_last_login_type";
        PreferencesImpl.getInstance().putString(mContext, lastLoginTypeKey, "");
    }

    private void setVerified(boolean isVerified) {
        LoginHelper.getInstance().setVerified(isVerified);
    }

    /**
     * Read from LoginHelper rather than from mUserInfo, so it reflects the persisted flag.
     */
    public boolean isVerified() {
        return LoginHelper.getInstance().isVerified();
    }

    public boolean isLogin() {
        return LoginHelper.getInstance().isLogin();
    }

    public Context getContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 重新同步一下用户数据
     */
    public void syncUserInfo(boolean syncTag) {
        UserInfoUtil.forceSyncUserInfo(syncTag);
    }

}
