/*
 * Hosts a SAPI web login page and, once the user authorizes, finishes sign-in against the EduAI
 * backend. The source tag from the intent picks the path. The welcome source exchanges the bduss
 * for EduAI tokens. Any other source binds the Baidu account to the current user. Both paths then
 * fetch user info, store it in UserContext and route to the bind, personal-info or main page.
 * Login and user-info changes go out as local broadcasts that LoginWrapper's receiver relays to
 * its listeners.
 */
package com.baidu.eduai.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.BindInfo;
import com.baidu.model.LoginInfo;
import com.baidu.model.UserInfo;
import com.baidu.net.LoginInterface;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.skeleton.eventcenter.Event;
import com.baidu.skeleton.eventcenter.EventCenter;
import com.baidu.util.LoginRequestHelper;
import com.baidu.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LoginActivity extends SuperActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Source page tag from the launching intent. A null or empty value becomes the welcome tag in
     * onCreate. The welcome tag selects the EduAI login path, shows the account button and returns
     * to WelcomeActivity on back; any other value selects the bind path.
     */
    private String from;
    private Context mContext;

    private SapiWebView sapiWebView;

    /*
     * 右上角“账号登陆”
     */
    private RelativeLayout mAccountTv;
    /*
     * 左上角返回箭头
     */
    private View mBackTv;
    private TextView mTitle;
    /**
     * Starts empty, so the first baiduLogin request sends an empty User-Token header; a successful
     * login response replaces it.
     */
    private String userToken = "";
    /**
     * Set from the SAPI session in the authorization success callback and also stored in
     * UserContext.
     */
    private String bduss;

    /**
     * Convenience launcher that builds the intent with actionView and starts it from the given
     * context.
     */
    public static void startSelf(Context context, String from) {
        Intent intent = actionView(context, from);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets callers start this activity from a non-Activity context, such as an
        // application context or a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Resolves the source tag before setupViews, because setupViews reads it to decide which
     * title-bar controls to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = IntentConstants.INTENT_FROM_WELCOME;
        }
        setContentView(R.layout.sapi_webview);
        setupViews();
    }

    /**
     * The listener is attached before loadLogin so that authorization callbacks from the page
     * reach this activity.
     */
    protected void setupViews() {
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewUtil.addCustomView(this, sapiWebView);
        sapiWebView.setAuthorizationListener(authorizationListener);
        sapiWebView.loadLogin();

        // When the SAPI account is already logged in, EventCenter subscribers get
        // EVENT_LOGIN_SUCCESS right away, while the web login page stays loaded.
        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().getSession("bduss");
            SapiAccountManager.getInstance().getSession("uid");

            sendLoginSuccess();
        }

        mAccountTv = (RelativeLayout) findViewById(R.id.title_right_lv);
        // From welcome the right button opens school-account login; on the bind path it is hidden
        // and the title reads as binding an account.
        if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            mAccountTv.setOnClickListener(this);
        } else {
            mAccountTv.setVisibility(View.GONE);
            mTitle = (TextView) findViewById(R.id.title_center_tv);
            mTitle.setText(getString(R.string.bind_account));
        }
        mBackTv = findViewById(R.id.title_left_lv);
        mBackTv.setOnClickListener(this);
    }

    private void sendLoginSuccess() {
        Event event = new Event();
        event.id = EVENT_LOGIN_SUCCESS;
        EventCenter.sendEvent(event);
    }

    /**
     * Event id posted through EventCenter by sendLoginSuccess; subscribers compare against this
     * value.
     */
    public static final int EVENT_LOGIN_SUCCESS = 1;

    /**
     * On success it reads bduss and uid from the current SAPI session, saves bduss in UserContext,
     * then branches on the source tag. The welcome source goes to loginEduAccount; any other
     * source goes to bindUserInfo.
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {

        @Override
        public void onSuccess() {
            bduss = SapiAccountManager.getInstance().getSession().bduss;
            UserContext.getUserContext().setBDUSS(bduss);
            String uid = SapiAccountManager.getInstance().getSession().uid;
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                loginEduAccount(bduss, uid);
            } else {
                bindUserInfo();
            }
        }

        @Override
        public void onFailed(int errorNo, String errorMsg) {
            // A failed authorization is only logged; the page stays open so the user can retry.
            Logger.d(TAG, "login failcode : " + errorNo + "msg : " + errorMsg);
        }

        @Override
        public boolean onForgetPwd() {
            Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
            startActivity(intent);
            return true;
        }
    };

    /**
     * 绑定帐号
     */
    private void bindUserInfo() {
        // Posts a signed JSON bind request in "baidu" mode. On success it continues to
        // getUserInfo; a server error shows the server's errmsg, and a network failure shows a
        // fixed bind-failed toast.
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String mode = "baidu";
        // The signature is computed before api_sign is added, so it covers only the common body
        // fields.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<BindInfo>> call = loginInterface.bindAccount(mode, headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                getUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> errorRsp) {
                super.onError(call, errorRsp);
                Toast.makeText(LoginActivity.this, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(LoginActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Exchanges the SAPI bduss for EduAI tokens. The headers carry the current userToken and the
     * bduss. The body holds the v2 common params plus a fixed org tag and type, signed over those
     * fields. On success the tokens are saved and the login broadcast goes out before user info is
     * requested.
     */
    private void loginEduAccount(String bDuss, String openId) {
        String cuid = CommonParam.getCUID(this);
        // A null or empty CUID is normalized to "" before it is passed into the common params.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        Map<String, String> headerMap = new HashMap<String, String>(2);
        headerMap.put("User-Token", userToken);
        headerMap.put("User-Baidu", bDuss);
        /** set body */
        Map<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.putAll(ParamsUtils.getEduAiV2CommonParams(this, cuid));
        paramMap.put("orgTag", "Baidu");
        paramMap.put("orgType", "1");
        // Signed before api_sign is inserted, so the signature excludes itself.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.baiduLogin(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // Kept in the field as well as in UserContext, so the User-Token header of any
                // later loginEduAccount call in this activity carries it.
                userToken = dataRsp.data.token;
                UserContext.getUserContext().setUserToken(userToken);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
                // The login broadcast goes out before the user-info request, so login listeners
                // run before the info update arrives.
                sendLogInEvent();
                getUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                // Unknown user shows the enum's fixed message, a wrong password shows the server's
                // errmsg, and any other code shows the generic server-error string.
                if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
                    Toast.makeText(LoginActivity.this, ResponseCodeEnum.USER_NOT_EXIST.message(), Toast.LENGTH_SHORT).show();
                } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error) {
                    // 用户密码错误
                    Toast.makeText(LoginActivity.this, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(LoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the current user's profile with common header and body. Unlike bindUserInfo, it
     * signs with SignatureHelper.eduaiSign and passes the params as a map, not a JSON body.
     * Success hands the data to goToNextPage. Error toasts differ by source tag; network failures
     * share one message.
     */
    private void getUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(LoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the profile and broadcasts an info update, then takes the first matching route. An
     * account that needs binding goes to the bind page, as does an invalid phase id. Incomplete
     * info goes to the personal-info page; otherwise the main page opens. Every route finishes
     * this activity before opening the next page.
     */
    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        sendInfoUpdateEvent();
        if (UserInfoUtil.isAccountNeedBind(userInfo)) {
            finish();
            UserContext.getUserContext().openBindPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
            return;
        }
        if (!UserInfoUtil.isPhaseIDValid(userInfo)) {
            finish();
            UserContext.getUserContext().openBindPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
            return;
        }
        if (UserInfoUtil.isUserInfoNeedSupplement(userInfo)) {
            finish();
            UserContext.getUserContext().openPersonalInfoPage();
            return;
        }
        finish();
        UserContext.getUserContext().openMainPage();
    }

    /**
     * Implicit intent for the HOME action; the DEFAULT category matches activities that declare it
     * in their intent filters.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    /**
     * A local broadcast stays within this app; LoginWrapper's receiver turns it into onLogin calls
     * on registered listeners.
     */
    private void sendLogInEvent() {
        Intent intent = new Intent(LoginWrapper.LoginReceiver.ACTION_USER_LOGIN);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * LoginWrapper's receiver turns this into onGetUserInfo calls on its user-info listeners.
     */
    private void sendInfoUpdateEvent() {
        Intent intent = new Intent(LoginWrapper.LoginReceiver.ACTION_USER_INFO_UPDATE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Back is always consumed: the activity finishes, and only on the welcome path is
     * WelcomeActivity reopened. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            finish();
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                openWelcomeActivity();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * The right button only has this listener on the welcome path; it swaps to school-account
     * login. The left button behaves like the back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_lv:
                finish();
                UserContext.getUserContext().openSchoolLoginPage();
                break;
            case R.id.title_left_lv:
                finish();
                if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                    openWelcomeActivity();
                }
                break;
        }
    }

    private void openWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }

    /**
     * Public so code holding a reference to this activity can close it.
     */
    public void closeThisActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and emptied before destroy, then the field is
        // cleared so nothing later touches the destroyed view.
        if (sapiWebView != null) {
            ((ViewGroup) sapiWebView.getParent()).removeView(sapiWebView);
            sapiWebView.removeAllViews();
            sapiWebView.destroy();
            sapiWebView = null;
        }
        super.onDestroy();
    }
}
