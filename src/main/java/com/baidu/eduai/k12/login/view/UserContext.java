/*
 * Holds the process-wide login state in one instance created when the class loads. The current
 * user is kept alongside a token, refresh token, expiry and bduss cached in static fields, and
 * each setter writes both the cache and LoginHelper's stored copy. initState must run first with a
 * context: it initialises LoginHelper, reloads the cache from it, registers the account-SDK share
 * listeners and configures that SDK. All navigation and logOut then use the stored context. Most
 * page openers delegate to a registered IGuidePageController and otherwise start an activity by a
 * UserGuideActivity action with FLAG_ACTIVITY_NEW_TASK.
 */
package com.baidu.eduai.k12.login.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.LoginHelper;
import com.baidu.eduai.k12.login.util.PreferencesImpl;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 * 用户共享信息类，存放用户的个人数据，是否登录等公共数据
 */
public class UserContext {

    /**
     * The constructor is private, so this instance is the only one, and it exists before any
     * caller asks for it.
     */
    static UserContext sUserContext = new UserContext();
    private UserInfo mUserInfo;
    private IGuidePageController mGuidePageController;

    private Context mContext;

    /**
     * These are public and static, so they can be read without the instance. initUserInfo, the
     * setters and logOut keep them in step with LoginHelper.
     */
    public static String userToken = "";
    public static String refreshToken = "";
    public static String bduss = "";
    /**
     * Seconds since the epoch, since it is compared with currentTimeMillis divided by 1000. The
     * value -1 means no token is held.
     */
    private static long expires = -1;

    public static UserContext getUserContext() {
        return sUserContext;
    }

    private UserContext() {
    }

    /**
     * 初始化用户数据、token、bduss、注册分享的listener以及百度账号SDK
     */
    public void initState(Context context) {
        mContext = context;
        // LoginHelper has to be initialised with the context before initUserInfo reads the stored
        // values from it.
        LoginHelper.getInstance().init(context);
        initUserInfo();
        registerShareListeners();
        initSapiAccountManager();
    }

    private void initUserInfo() {
        // Reloads the values that LoginHelper has stored, so the in-memory cache matches the
        // stored state when initState runs.
        mUserInfo = LoginHelper.getInstance().getUser();
        userToken = LoginHelper.getInstance().getToken();
        refreshToken = LoginHelper.getInstance().getRefreshToken();
        expires = LoginHelper.getInstance().getExpireTime();
        bduss = LoginHelper.getInstance().getBDUSS();
    }

    /**
     * 将绑定信息保存到sp中去
     */
    public void setUserInfo(UserInfo userInfo) {
        // Setting a user also marks the session logged in. The user counts as verified exactly
        // when UserInfoUtil says the account does not need binding.
        mUserInfo = userInfo;
        LoginHelper.getInstance().setUser(userInfo);
        LoginHelper.getInstance().setLogin(true);
        setVerified(!UserInfoUtil.isAccountNeedBind(userInfo));
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserToken(String userToken) {
        // Assigns the static field through the instance reference, and saving a token also sets
        // the login flag.
        this.userToken = userToken;
        LoginHelper.getInstance().setToken(userToken);
        LoginHelper.getInstance().setLogin(true);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        LoginHelper.getInstance().setRefreshToken(refreshToken);
    }

    public void setTokenExpireTime(long expire) {
        expires = expire;
        LoginHelper.getInstance().setExpireTime(expire);
    }

    /**
     * Example: expires = now + 3600 gives 3600 < 86400, so the result is true. The result is also
     * true once the token has already expired, because the difference is then negative. An expiry
     * of -1 returns false.
     */
    public boolean needRefreshToken() {
        //需 要 更 新 token 并 且 距 离 过 期 时 间 在 1 天 内
        if (expires != -1 && expires - (System.currentTimeMillis() / 1000) < 24 * 60 * 60) {
            return true;
        }
        return false;
    }

    public boolean isExpiresToken() {
        //token expires -1 表示为token失效
        if (expires == -1 || expires - (System.currentTimeMillis() / 1000) < 0) {
            return true;
        }
        return false;
    }

    public void setBDUSS(String bduss) {
        this.bduss = bduss;
        LoginHelper.getInstance().setBDUSS(bduss);
    }

    /**
     * 初始化百度账号SDK
     */
    private void initSapiAccountManager() {
        // Builds the account SDK for the online environment with debug off, the CHOICE initial
        // share strategy and no silent sharing on upgrade. The receive-share listener rebuilds
        // this same configuration.
        SapiConfiguration config = new SapiConfiguration.Builder(mContext)
                .setProductLineInfo("eduai", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY") //设置业务线
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE) //设置环境线上
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 1)
                .customActionBar(true)
                .debug(false) //是否开启debug
                .initialShareStrategy(LoginShareStrategy.CHOICE) //设置初始化共享策略
                .silentShareOnUpgrade(false) //关闭升级静默共享开关
                .build();
        SapiAccountManager.getInstance().init(config);
    }

    /**
     * The action of the broadcast sent when the SDK reports a silent share.
     */
    private static final String ACTION_SILENT_SHARE = "com.baidu.intent.action.SILENT_SHARE"; //静默分享action

    /**
     * 注册静默分享Listener
     */
    private void registerShareListeners() {
        // The listener unregisters itself after its first call, so one registration sends the
        // broadcast at most once.
        SapiAccountManager.registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
            @Override
            public void onSilentShare() {
                mContext.sendBroadcast(new Intent(ACTION_SILENT_SHARE));//发送静默分享广播
                SapiAccountManager.unregisterSilentShareListener();//反注册ShareListeners
            }
        });
        SapiAccountManager.registerReceiveShareListener(new SapiAccountManager.ReceiveShareListener() {
            @Override
            public void onReceiveShare() {
                // Re-running the setup applies the same configuration again after shared account
                // data arrives.
                initSapiAccountManager();//接收到共享的用户信息之后重新初始化百度账号SDK
            }
        });
    }


    public void setPageGuideController(IGuidePageController guideController) {
        this.mGuidePageController = guideController;
    }


    /**
     * 跳转欢迎界面
     */
    public void openWelcomePage() {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and mContext may be such a context.
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开身份选择界面
     */
    public void openIdentityGuideActivity() {
        Intent intent = new Intent();
        // Targets the activity by explicit package and class name instead of an action.
        ComponentName componentName = new ComponentName("com.baidu.eduai",
                "com.baidu.eduai.frame.splash.IdentityGuideActivity");
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 跳转登录页面
     */
    public void openLoginPage() {
        // Marks the welcome page as the source and adds no task flag here, unlike the other
        // openers.
        Intent intent = LoginActivity.actionView(mContext, IntentConstants.INTENT_FROM_WELCOME);
        mContext.startActivity(intent);
    }

    /**
     * 带跳转来源的跳转登录界面
     */
    public void openLoginPage(String from) {
        Intent intent = LoginActivity.actionView(mContext, from);
        mContext.startActivity(intent);
    }


    public void openThirdPartyPage(Context context, String from) {
    }

    /**
     * 校园账号登录界面
     */
    public void openSchoolLoginPage() {
        // Uses the registered controller when one is set. Otherwise it falls back to starting
        // UserGuideActivity's matching action as a new task.
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_LOGIN_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openLoginSchoolAccountPage();
        }
    }

    /**
     * 绑定手机号行为验证码界面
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
     * 绑定手机号行为验证码界面，指定来源可用于界面返回
     */
    public void openBindPage(String from) {
        // Unlike the overload without arguments, this always starts the intent, ignores any
        // registered controller, and passes the source as the "from" extra.
        Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_BIND_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        mContext.startActivity(intent);
    }

    /**
     * 打开身份认证界面
     */
    public void openIdentityPage(String from) {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_IDENTITY_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", from);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openIdentityPage(from);
        }
    }

    //打开已认证身份active
    public void openQuickIdentityPage(String from) {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_QUICK_VERIFY_IDENTITY_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", from);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openQuickVerifyIdentityPage(from);
        }
    }

    /**
     * 显示个人中心页面
     */
    public void openPersonalCenter() {
        // UserGuideActivity has no action for this page to fall back on, so without a registered
        // controller nothing is opened.
        if (mGuidePageController != null) {
            mGuidePageController.openPersonalCenter();
        }
    }

    /**
     * 打开个人信息界面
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
     * 打开个人信息编辑界面
     */
    public void openPersonalInfoEditPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openPersonalInfoEditPage();
        }
    }

    /**
     * 跳转首页
     */
    public void openMainPage() {
        // An implicit intent that opens whichever activity declares this action with the default
        // category.
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到城市选择界面
     */
    public void openCityChoosePage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_CHOOSE_CITY_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openCityChoosePage();
        }
    }

    /**
     * 跳转到学校选择界面
     */
    public void openSchoolChoosePage(EditableUserInfo editableUserInfo, String from) {
        if (mGuidePageController == null) {
            // The fallback intent carries neither editableUserInfo nor from; only the controller
            // path receives them.
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_CHOOSE_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openSchoolSearchPage(editableUserInfo, from);
        }
    }

    /**
     * 跳转教材选择界面
     */
    public void openChooseTextbooksPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_CHOOSE_TEXTBOOKS_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openChooseTextbooksPage();
        }
    }

    /**
     * 跳转SMS验证页面
     */
    public void openSMSVerifyPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_VERIFY_SMS_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openSMSVerifyPage();
        }
    }

    /**
     * 跳转到邀请码验证页面
     */
    public void openInviteCodeVerifyPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_VERIFY_INVITE_CODE_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openInviteCodeVerifyPage();
        }
    }

    public String getFromPage() {
        return null;
    }

    public void logOut() {
        // Clears the in-memory cache first, then resets every stored value to its logged-out
        // default and empties the saved last login type.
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
        PreferencesImpl.getInstance().putString(mContext, "eduai_frame_last_login_type", "");
    }

    /**
     * The verified flag is kept only in LoginHelper, with no cached copy here.
     */
    private void setVerified(boolean isVerified) {
        LoginHelper.getInstance().setVerified(isVerified);
    }

    public boolean isVerified() {
        return LoginHelper.getInstance().isVerified();
    }

    public boolean isLogin() {
        return LoginHelper.getInstance().isLogin();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces the context that navigation, the share broadcast and logOut's preference write all
     * use.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void syncUserInfo() {
        // Delegates the forced refresh of the user data to UserInfoUtil.
        UserInfoUtil.forceSyncUserInfo();
    }

}
