/*
 * Keeps the app's single login session: it mirrors tokens, expiry and BDUSS in static fields and
 * persists each change through LoginHelper, sets up the SAPI account SDK, and picks a UserState
 * from the stored login and verified flags. Favourite and info-fill actions go to whichever state
 * is current. Page openers use the registered IGuidePageController when one is set, and otherwise
 * start an intent with an action that UserGuideActivity handles. initState must run first, because
 * it supplies mContext and loads the cached values that everything else reads.
 */
package com.baidu.eduai.login;

import android.content.Context;
import android.content.Intent;

import com.baidu.model.EditableUserInfo;
import com.baidu.model.UserInfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.state.LogoutState;
import com.baidu.state.UnverifiedState;
import com.baidu.state.UserState;
import com.baidu.state.VerifiedState;
import com.baidu.util.LoginHelper;
import com.baidu.util.UserInfoUtil;

/**
 * 登陆信息上下文
 */
public class UserContext {
    public static final String ACTION_SILENT_SHARE = "com.baidu.intent.action.SILENT_SHARE";
    public static final String USER_STATE_LOGOUT = "user_state_logout";
    public static final String USER_STATE_UNVERIFIED = "user_state_unverified";
    public static final String USER_STATE_VERIFIED = "user_state_verified";
    /**
     * Created eagerly, and the constructor is private, so getUserContext is the only way to reach
     * the session.
     */
    static UserContext sUserContext = new UserContext();
    /**
     * These session values are static and shared by all callers. initUserInfo reloads them from
     * LoginHelper, the setters update them, and logOut resets them to empty.
     */
    public static String userToken = "";
    public static String refreshToken = "";
    public static String bduss = "";
    /**
     * Expiry in seconds since the epoch, as needRefreshToken compares it with currentTimeMillis /
     * 1000. -1 means no known expiry and turns off the refresh check.
     */
    private static long expires = -1;
    private Context mContext;
    private IGuidePageController mGuidePageController;
    private UserInfo mUserInfo;

    /**
     * Starts as LogoutState so that the delegating methods work before initState, which replaces
     * it through initUserState.
     */
    UserState mState = new LogoutState();

    private UserContext() {

    }

    public static UserContext getUserContext() {
        return sUserContext;
    }

    /**
     * Order matters. LoginHelper must be initialised before initUserInfo reads from it, mContext
     * must be set before the SAPI setup and the listeners use it, and initUserState runs last
     * because it reads the login and verified flags.
     */
    public void initState(Context context) {
        mContext = context;
        LoginHelper.getInstance().init(context);
        initUserInfo();
        registerShareListeners();
        initSapiAccountManager();
        initUserState();
    }

    private void initUserInfo() {
        mUserInfo = LoginHelper.getInstance().getUser();
        userToken = LoginHelper.getInstance().getToken();
        refreshToken = LoginHelper.getInstance().getRefreshToken();
        expires = LoginHelper.getInstance().getExpireTime();
        bduss = LoginHelper.getInstance().getBDUSS();
    }

    /**
     * Marks the user as logged in and stores the verified flag taken from the info, but does not
     * change mState. A caller must call setUserState for the new state to take effect.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        LoginHelper.getInstance().setUser(userInfo);
        LoginHelper.getInstance().setLogin(true);
        setVerified(UserInfoUtil.isVerify(userInfo));
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
        LoginHelper.getInstance().setToken(userToken);
        //token返回后就说明已经登录上了
        LoginHelper.getInstance().setLogin(true);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        LoginHelper.getInstance().setRefreshToken(refreshToken);
    }

    public void setTokenExpireTime(long at) {
        expires = at;
        LoginHelper.getInstance().setExpireTime(at);
    }

    /**
     * True when the token expires within 24 hours or has already expired. For example, expires =
     * now + 3600 gives 3600 < 86400, so true; expires = now + 172800 gives false; -1 always gives
     * false.
     */
    public boolean needRefreshToken() {
        return expires != -1 && expires - (System.currentTimeMillis() / 1000) < 24 * 60 * 60;
    }

    public void setBDUSS(String bduss) {
        this.bduss = bduss;
        LoginHelper.getInstance().setBDUSS(bduss);
    }

    /**
     * Builds the SDK configuration and initialises SapiAccountManager with it. The receive-share
     * listener calls this again, so it must tolerate repeated calls.
     */
    private void initSapiAccountManager() {
        SapiConfiguration config = new SapiConfiguration.Builder(mContext)
                .setProductLineInfo("eduai", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SEC_KEY", 1)
                .customActionBar(true)
                .debug(false)
                .initialShareStrategy(LoginShareStrategy.CHOICE)
                .build();
        SapiAccountManager.getInstance().init(config);
    }

    private void registerShareListeners() {
        // 静默分享广播
        SapiAccountManager.registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
            @Override
            public void onSilentShare() {
                // The listener unregisters itself after sending the broadcast, so later
                // silent-share events send nothing unless initState registers a new listener.
                mContext.sendBroadcast(new Intent(ACTION_SILENT_SHARE));
                SapiAccountManager.unregisterSilentShareListener();
            }
        });
        // 有人帐号被分享登录
        SapiAccountManager.registerReceiveShareListener(new SapiAccountManager.ReceiveShareListener() {
            @Override
            public void onReceiveShare() {
                initSapiAccountManager();
            }
        });

    }

    /**
     * The verified flag is checked before the login flag, so a verified user always gets
     * VerifiedState whatever the login flag says.
     */
    private void initUserState() {
        if (isVerified()) {
            setUserState(new VerifiedState());
        } else if (isLogin()) {
            setUserState(new UnverifiedState());
        } else {
            setUserState(new LogoutState());
        }
    }

    /**
     * onEnterState runs on every call, even when the new state is the same kind as the old one.
     */
    public void setUserState(UserState state) {
        mState = state;
        mState.onEnterState();
    }

    public void setPageGuideController(IGuidePageController controller) {
        this.mGuidePageController = controller;
    }

    public void openWelcomePage() {
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void openLoginPage() {
        Intent intent = LoginActivity.actionView(mContext, "WELCOME");
        mContext.startActivity(intent);
    }

    public void openLoginPage(String fromPage) {
        Intent intent = LoginActivity.actionView(mContext, fromPage);
        mContext.startActivity(intent);
    }

    public void openThirdPartyPage(Context context, String packageName) {
    }

    /**
     * Same pattern as the other guide openers: with no controller, UserGuideActivity is not
     * registered, so an intent starts it and parseIntent adds the page. With a controller, the
     * page is added inside the running activity.
     */
    public void openSchoolLoginPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_LOGIN_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openLoginSchoolAccountPage();
        }
    }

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
     * Always goes through an intent, even when a controller is registered, so the "from" extra
     * reaches parseIntent, which hands it to BindAccountFragment as an argument.
     */
    public void openBindPage(String fromPage) {
        Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_BIND_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", fromPage);
        mContext.startActivity(intent);
    }

    public void openIdentityPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_IDENTITY_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openIdentityPage();
        }
    }

    public void openPersonalCenter() {
        // UserGuideActivity has no action for this page to fall back on, so without a registered
        // controller nothing is opened.
        if (mGuidePageController != null) {
            mGuidePageController.openPersonalCenter();
        }
    }

    public void openPersonalInfoPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openPersonalInfoPage();
        }
    }

    public void openPersonalInfoEditPage() {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openPersonalInfoEditPage();
        }
    }

    public void openMainPage() {
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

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
     * The intent fallback carries neither userInfo nor action. Only the controller path passes
     * them on to the school search page.
     */
    public void openSchoolChoosePage(EditableUserInfo userInfo, String action) {
        if (mGuidePageController == null) {
            Intent intent = new Intent(UserGuideActivity.ACTION_OPEN_SCHOOL_CHOOSE_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mGuidePageController.openSchoolSearchPage(userInfo, action);
        }
    }

    public String getFromPage() {
        return null;
    }

    /**
     * Clears both the in-memory values and the persisted ones, but leaves mState as it is.
     * Delegated calls keep using the previous state until setUserState is called.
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
    }

    /**
     * What happens depends on the current UserState, for example a logged-out state versus a
     * verified one.
     */
    public void fillUserInfo(Context context) {
        mState.fillUserInfo(context);
    }

    public void setDocFavourite() {
        mState.setDocFavourite();
    }

    public void setPageFavorite() {
        mState.setPageFavorite();
    }

    private void setVerified(boolean isVerified) {
        LoginHelper.getInstance().setVerified(isVerified);
    }

    /**
     * Reads the flag from LoginHelper on every call, so it reflects the latest setVerified or
     * logOut.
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

    /**
     * Replaces the context that every page launch uses.
     */
    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void syncUserInfo(boolean checkChanged) {
        UserInfoUtil.forceSyncUserInfo(checkChanged);
    }

}
