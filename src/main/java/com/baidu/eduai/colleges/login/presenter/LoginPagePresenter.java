/*
 * Drives the login page from web sign-in to the first screen. A listener built in start() copies
 * the session's BDUSS into UserContext when the web login succeeds, then tells the view.
 * onLoginEduAccount posts signed device parameters. On success it saves the token, refresh token
 * and expiry, broadcasts a local login event and fetches the profile. onBindUserInfo binds the
 * account and then runs the same profile fetch. The fetched profile is stored in UserContext and
 * an info-update broadcast is sent. The user then goes to the school fill page when the school is
 * not valid, or else to the main page.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.colleges.login.LoginPageContract;
import com.baidu.eduai.colleges.login.data.UniversityMajorDataRepository;
import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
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

    private Context mContext;
    private LoginPageContract.View mViewController;
    private UniversityMajorDataRepository mDataRepository;
    /**
     * Created in start() and null until then, so start() must precede onBindAuthorizationListener.
     */
    private AuthorizationListener mAuthorizationListener;
    /**
     * Session value captured when the web login succeeds; empty before that.
     */
    private String mBduss = "";
    /**
     * Token from the last successful account login; empty before that.
     */
    private String mUserToken = "";

    public LoginPagePresenter(Context context, LoginPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        this.mViewController.setPresenter(this);
        this.mDataRepository = UniversityMajorDataRepository.getInstance();
    }

    @Override
    public void start() {
        initAuthorizationListener();
    }

    @Override
    public void onBindAuthorizationListener(SapiWebView sapiWebView) {
        // Passes whatever start() built; if called earlier, it hands null to the web view.
        sapiWebView.setAuthorizationListener(mAuthorizationListener);
    }

    private void initAuthorizationListener() {
        mAuthorizationListener = new AuthorizationListener() {
            @Override
            public void onSuccess() {
                // Reads the session from the account manager at the moment of success and mirrors
                // it into UserContext before the view reacts.
                mBduss = SapiAccountManager.getInstance().getSession().bduss;
                UserContext.getUserContext().setBDUSS(mBduss);
                mViewController.onPassportLoginSuccess();
            }

            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public boolean onForgetPwd() {
                // Password recovery is left to the view; the listener answers true afterwards.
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
        Map<String, String> param = LoginRequestHelper.commonRequestBody();
        String mode = "baidu";
        // Signing happens before api_sign is inserted, so the signature covers the common
        // parameters only.
        String sign = LoginRequestHelper.getMapSignature(param);
        param.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER,
                LoginInterface.class);
        // mode goes in the query string, while the signed parameters, api_sign included, are
        // posted as a JSON body.
        Call<DataResponseInfo<BindInfo>> call = loginInterface.bindAccount(mode, header,
                ParamsUtils.getJsonRequestBody(param));
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call,
                                  DataResponseInfo<BindInfo> t) {
                super.onSuccess(call, t);
                // A bind success carries no token handling here; it goes straight to the profile
                // fetch.
                onGetUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call,
                                DataResponseInfo<BindInfo> rsp) {
                super.onError(call, rsp);
                mViewController.onBindUserInfoError(rsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException error) {
                super.onFailure(call, error);
                mViewController.onBindUserInfoFail();
            }
        });
    }


    @Override
    public void onLoginEduAccount() {
        String cuid = CommonParam.getCUID(mContext);
        // TextUtils.isEmpty is true for null as well as empty, so a missing CUID becomes an empty
        // string before it is used in the parameters.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        Map<String, String> header = LoginRequestHelper.commonRequestHeader();
        // put replaces any User-Token the common header may already hold, so this request carries
        // an empty token.
        header.put("User-Token", "");

        Map<String, String> params = new HashMap<>(2);
        // The common v2 parameters and orgTag are all in place before signing, so each is covered
        // by api_sign.
        params.putAll(ParamsUtils.getEduAiV2CommonParams(mContext, cuid));
        params.put("orgTag", "Baidu");
        String sign = SignatureHelper.eduaiSign(params);
        params.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER,
                LoginInterface.class);
        // Parameters, signature included, are posted as a JSON body.
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.baiduLogin(header,
                ParamsUtils.getJsonRequestBody(params));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call,
                                  DataResponseInfo<LoginInfo> t) {
                super.onSuccess(call, t);
                // Order matters: the view hears of success first, then the token data is saved and
                // the login broadcast sent. Only then is the profile requested, so UserContext
                // already holds the new token when that request is built.
                mViewController.onLoginEduAccountSuccess();
                updateUserInfo(t);
                sendLogInEvent();
                onGetUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call,
                                DataResponseInfo<LoginInfo> rsp) {
                super.onError(call, rsp);
                mViewController.onLoginEduAccountError(rsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException error) {
                super.onFailure(call, error);
                mViewController.onLoginEduAccountFailure();
            }
        });
    }

    private void updateUserInfo(DataResponseInfo<LoginInfo> t) {
        // Reads the token, refresh token and expiry from t.data, which must be present, and keeps
        // the token in a field as well as in UserContext.
        mUserToken = t.data.token;
        UserContext.getUserContext().setUserToken(mUserToken);
        UserContext.getUserContext().setRefreshToken(t.data.refreshToken);
        UserContext.getUserContext().setTokenExpireTime(t.data.expires);
    }

    @Override
    public void onGetUserInfo() {
        // Unlike onBindUserInfo, the signature here comes from SignatureHelper.eduaiSign, and the
        // parameters travel in the query string of a GET.
        Map<String, String> header = LoginRequestHelper.commonEducationalRequestHeader();
        Map<String, String> param = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(param);
        param.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER,
                LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(header, param);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call,
                                  DataResponseInfo<UserInfo> t) {
                super.onSuccess(call, t);
                // A success without a body or data is treated as an error, so goToNextPage never
                // sees a null profile.
                if (t == null || t.data == null) {
                    mViewController.onGetUserInfoError();
                    return;
                }
                // The profile is stored and the next page chosen before the view is told of
                // success.
                goToNextPage(t.data);
                mViewController.onGetUserInfoSuccess();

            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call,
                                DataResponseInfo<UserInfo> rsp) {
                super.onError(call, rsp);
                mViewController.onGetUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException error) {
                super.onFailure(call, error);
                mViewController.onGetUserInfoFailure();
            }
        });
    }

    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        // Listeners receive the update broadcast after the new profile is already in UserContext.
        sendInfoUpdateEvent();
        // Example: a profile whose school fails isUserSchoolValid goes to the school fill page;
        // one that passes opens the main page.
        if (!UserInfoUtil.isUserSchoolValid(userInfo)) {
            openSchoolFillPage();
        } else {
            UserContext.getUserContext().openMainPage();
        }
    }

    private void openSchoolFillPage() {
        UserContext.getUserContext().openSchoolFillPage();
    }

    private void sendLogInEvent() {
        // LocalBroadcastManager delivers only to receivers registered in this app's process, and
        // no extras are attached.
        Intent intentBroadCast = new Intent("com.baidu.eduai.action.LOGIN");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadCast);
    }

    private void sendInfoUpdateEvent() {
        Intent intentBroadCast = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadCast);
    }

}
