/*
 * Web page that binds an educational account, built on ThirdWebViewActivity. startSelf builds the
 * page URL from a fixed base, the caller's param and an Android marker. onStart registers the
 * activity as the web fragment's login callback. When the page reports onLoginSuccess with code 0,
 * the jwt and the user's org id go to UniversityDataRepository.bindEducationalAccount. If binding
 * succeeds, updateUserInfo fetches fresh user info over Retrofit, stores it in UserContext and
 * finishes. A failure at any step shows a toast and leaves the page open.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.BindEducationalAccountInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IEducationalLoginCallBack;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class EducationalAccountWebViewActivity extends ThirdWebViewActivity implements
        IEducationalLoginCallBack {

    /**
     * startSelf appends the caller's param as the value of the last query key, then ANDROID_UA.
     * For example, param "123" gives the base, then "123", then "&ua=android".
     */
    public static final String BIND_EDUCATIONAL_ACCOUNT_URL
            = "https://eduai.example/wap/bind?act_org_id=";
    public static final String ANDROID_UA = "&ua=android";

    /**
     * Singleton fetched in onCreate and used only when the page reports a login.
     */
    private UniversityDataRepository mDataRepository;

    /**
     * Each string extra is added only when non-empty, so an empty param leaves no "url" extra at
     * all. hiddenTitleBar is always put. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * this page.
     */
    public static void startSelf(Context context, String param, String js, String title, boolean hiddenTitleBar, String titleColor) {
        Intent intent = new Intent(context, EducationalAccountWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(param)) {
            intent.putExtra("url", BIND_EDUCATIONAL_ACCOUNT_URL + param + ANDROID_UA);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            intent.putExtra("titleColor", titleColor);
        }

        intent.putExtra("hiddenTitleBar", hiddenTitleBar);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataRepository = UniversityDataRepository.getInstance();
        EventTraceLog.onJiaoWuAuthPageDispaly();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart repeats the registration each time the activity returns to the
        // foreground. It relies on the inherited mWebViewFragment existing by this point.
        mWebViewFragment.onSetEducationalLoginCallBack(this);
    }

    @Override
    protected void onUrlPageStart(String url) {
        super.onUrlPageStart(url);
    }

    @Override
    public void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // Only for this one hard-coded org id, each finished page load pulls the web fragment up
        // by a negative top margin equal to the 60dp dimension.
        if (UserInfoUtil.getEdusUserOrgId(userInfo) == 2710757022L) {
            mWebViewFragment.setTopMargin(-getResources().getDimensionPixelOffset(R.dimen.ea_colleges_dimens_60dp));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key goes to onBackPressed and is always reported as handled; every other key goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }

        return isProcessed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            onBackPressed();
        }
    }

    /**
     * The trace event fires on every callback, whatever the code. A non-zero code only shows a
     * failure toast, and nothing is sent. For code 0, the long org id becomes a string by
     * concatenation (42L gives "42").
     */
    @Override
    public void onLoginSuccess(final int code, final String jwt) {
        EventTraceLog.onJiaoWuAuthClick();
        if (code != 0) {
            ShowToastUtil.showToast(this, getString(R.string.ea_colleges_bind_educational_service_toast_failure));
        } else {
            UserInfo userInfo = UserContext.getUserContext().getUserInfo();
            String edusUserOrgId = UserInfoUtil.getEdusUserOrgId(userInfo) + "";

            mDataRepository.bindEducationalAccount(jwt, edusUserOrgId,
                    new ILoadDataCallback<DataResponseInfo<BindEducationalAccountInfo>>() {
                        @Override
                        public void onLoadedSuccess(DataResponseInfo<BindEducationalAccountInfo> data) {
                            updateUserInfo();
                        }

                        @Override
                        public void onLoadedFailed(DataResponseInfo<BindEducationalAccountInfo> data) {
                            // Uses the login module's R explicitly, because this file imports a
                            // different module's R for its other strings.
                            Toast.makeText(EducationalAccountWebViewActivity.this,
                                    getString(com.baidu.eduai.university_login.R.string.login_server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
            });
        }
    }

    /**
     * The body is signed first, and api_sign is added after the hash is computed, so the signature
     * covers only the common parameters. A new Retrofit service is built on each call.
     */
    private void updateUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService(
                "https://eduai.example", LoginInterface.class);

        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        // The request is asynchronous. Each override calls super before acting, so the base
        // callback's own handling still runs.
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call,
                                  DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The stored user info is replaced before finishing, so screens shown after this
                // page see the bound account. This is the only path that closes the page.
                UserContext.getUserContext().setUserInfo(dataRsp.data);
                finish();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call,
                                DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                ShowToastUtil.showToast(EducationalAccountWebViewActivity.this,
                        getString(R.string.ea_colleges_bind_educational_failure));
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(EducationalAccountWebViewActivity.this,
                        getString(com.baidu.eduai.university_login.R.string.login_server_error),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
