/*
 * Runs the login flow after the passport web login. The authorization listener stores the
 * session's BDUSS in UserContext and notifies the view; onLoginEduAccount then signs the common
 * parameters and posts them to api/account/loginna. A successful login stores the token, refresh
 * token and expiry, broadcasts a local LOGIN intent and chains into onGetUserInfo, whose result
 * decides between the main page and the identity pages. onBindUserInfo separately posts a signed
 * bind request in baidu mode. start must run before onBindAuthorizationListener, because only
 * start creates the listener.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.LoginPageContract;
import com.baidu.eduai.k12.login.data.VerifyPhoneNumberDataRepository;
import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.IntentConstants;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LoginPagePresenter implements LoginPageContract.Presenter {
    private String mBduss = "";
    /**
     * Token from the last successful edu login; the same value is pushed to UserContext.
     */
    private String mUserToken = "";
    private AuthorizationListener mAuthorizationListener;
    private Context mContext;
    private LoginPageContract.View mViewController;
    private VerifyPhoneNumberDataRepository mDataRepository;

    public LoginPagePresenter(Context context, LoginPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        // The presenter registers itself with the view in the constructor, so the view holds it
        // before start is called.
        this.mViewController.setPresenter(this);
        mDataRepository = VerifyPhoneNumberDataRepository.getInstance();
    }

    @Override
    public void start() {
        initAuthorizationListener();
    }

    @Override
    public void onBindAuthorizationListener(SapiWebView sapiWebView) {
        // Relies on start having built mAuthorizationListener; before that the field is still null
        // and is passed on as null.
        sapiWebView.setAuthorizationListener(mAuthorizationListener);
    }

    private void initAuthorizationListener() {
        mAuthorizationListener = new AuthorizationListener() {
            @Override
            public void onSuccess() {
                // Reads the BDUSS from the SapiAccountManager session the passport login has just
                // created, and keeps it both here and in UserContext before notifying the view.
                mBduss = SapiAccountManager.getInstance().getSession().bduss;
                UserContext.getUserContext().setBDUSS(mBduss);
                mViewController.onPassportLoginSuccess();
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {

            }

            @Override
            public boolean onForgetPwd() {
                mViewController.onForgetPwd();
                return true;
            }
        };
    }

    @Override
    public void end() {

    }

    @Override
    public void onBindUserInfo() {
        Map<String, String> header = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();

        // Sent as the mode query parameter of api/account/verify.
        String mode = "baidu";
        // The signature is computed over the body map before api_sign is added, so it never covers
        // itself; the header map is not part of the signature.
        String sign = LoginRequestHelper.getMapSignature(bodyMap);
        bodyMap.put("api_sign", sign);
        LoginInterface bindAccountInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        Call<DataResponseInfo<BindInfo>> call = bindAccountInterface.bindAccount(mode, header, ParamsUtils.getJsonRequestBody(bodyMap));
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                // Each override calls super first, so DataResponseCallback's own handling runs
                // before the view is notified.
                super.onSuccess(call, dataRsp);
                mViewController.onBindUserInfoSuccess();
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> errorRsp) {
                super.onError(call, errorRsp);
                // The error response is passed on whole, so the view can read the server's error
                // code.
                mViewController.onBindUserInfoError(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onBindUserInfoFail();
            }
        });
    }

    @Override
    public void onLoginEduAccount() {
        String cuid = CommonParam.getCUID(mContext);
        // An empty or null CUID is replaced by "" so the common parameters can still be built.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        // The token header is sent empty on this call; the token arrives only in the login
        // response, and updateUserInfo stores it.
        headers.put("User-Token", "");
        Map<String, String> bodyMap = new HashMap<>(2);
        bodyMap.putAll(ParamsUtils.getEduAiV2CommonParams(mContext, cuid));
        // orgTag is added before signing, so api_sign covers it too.
        bodyMap.put("orgTag", "Baidu");
        String sign = SignatureHelper.eduaiSign(bodyMap);
        bodyMap.put("api_sign", sign);
        LoginInterface bindAccountInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = bindAccountInterface.baiduLogin(headers, ParamsUtils.getJsonRequestBody(bodyMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The steps run in order: the view hears of success, the tokens are stored, LOGIN
                // is broadcast, and only then is the profile request sent, after updateUserInfo
                // has saved the new token.
                mViewController.onLoginEduAccountSuccess();
                updateUserInfo(dataRsp);
                sendLogInEvent();
                onGetUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                mViewController.onLoginEduAccountError(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onLoginEduAccountFailure();
            }
        });
    }

    private void updateUserInfo(DataResponseInfo<LoginInfo> dataRsp) {
        // Reads data without a null check, so a success response must carry a LoginInfo; the
        // expiry is stored as received, without conversion.
        mUserToken = dataRsp.data.token;
        UserContext.getUserContext().setUserToken(mUserToken);
        UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
        UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
    }

    @Override
    public void onGetUserInfo() {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(bodyMap);
        bodyMap.put("api_sign", sign);
        LoginInterface bindAccountInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        // Unlike the other two calls this one is a GET, so the signed map travels as query
        // parameters rather than as a JSON body.
        Call<DataResponseInfo<UserInfo>> call = bindAccountInterface.getUserInfo(headers, bodyMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mViewController.onGetUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onGetUserInfoFailure();
            }
        });
    }

    private void goToNextPage(UserInfo userInfo) {
        // Stores the profile and broadcasts USER_INFO_UPDATE before routing, so receivers get the
        // update whichever page opens next.
        UserContext.getUserContext().setUserInfo(userInfo);
        sendInfoUpdateEvent();
        // Accounts that need no binding go straight to the main page; the rest are routed by
        // whether an import record exists.
        if (!UserInfoUtil.isAccountNeedBind(userInfo)) {
            UserContext.getUserContext().openMainPage();
            mViewController.onGetUserInfoSuccess();
        } else {
            checkUserVerifyState();
        }
    }

    private void checkUserVerifyState() {
        // Both outcomes open a page with the from-login action and then report user-info success
        // to the view; the failure branch is never shown to the user as an error.
        mDataRepository.getUserVerifyState(new ILoadDataCallback<DataResponseInfo<ImportVerifyInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ImportVerifyInfo> result) {
                //用户导入表有记录
                UserContext.getUserContext().openQuickIdentityPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
                mViewController.onGetUserInfoSuccess();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ImportVerifyInfo> result) {
                //用户无记录
                UserContext.getUserContext().openIdentityPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
                mViewController.onGetUserInfoSuccess();
            }
        });
    }

    private void openVerifyPage() {
        mViewController.onGetUserInfoSuccess();
        UserContext.getUserContext().openIdentityPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
    }

    private void sendLogInEvent() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process get
        // the LOGIN action.
        Intent intent = new Intent("com.baidu.eduai.action.LOGIN");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void sendInfoUpdateEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
