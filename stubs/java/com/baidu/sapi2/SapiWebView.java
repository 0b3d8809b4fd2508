// Stand-in for the Baidu account SDK's SapiWebView (com.baidu.sapi2): instead of the pass web
// pages it shows a plain form. loadLogin(): account (R.id.sapi_account), password
// (R.id.sapi_password), a login button (R.id.sapi_submit) and a forgot-password button
// (R.id.sapi_forget_pwd). A submit with both fields filled makes a session from the account
// (bduss "bduss-" + account, uid from the account's hash, display name = account), stores it in
// SapiAccountManager and calls AuthorizationListener.onSuccess(); an empty field calls onFailed.
// loadForgetPwd(): account and new password with a submit button; both filled calls
// ChangePwdCallback.onSuccess(). The form has one page, so there is no history to go back in.
package com.baidu.sapi2;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.eduai.R;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class SapiWebView extends LinearLayout {
    private AuthorizationListener mAuthorizationListener;
    private ChangePwdCallback mChangePwdCallback;
    private EditText mAccount;
    private EditText mPassword;
    private boolean mLogin;

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface ChangePwdCallback {
        void onSuccess();
    }

    public SapiWebView(Context context) {
        this(context, null);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        mAuthorizationListener = listener;
    }

    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
    }

    public void setChangePwdCallback(ChangePwdCallback callback) {
        mChangePwdCallback = callback;
    }

    public void loadLogin() {
        showForm(true);
        Button forget = new Button(getContext());
        forget.setId(R.id.sapi_forget_pwd);
        forget.setText(R.string.sapi_forget_pwd);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuthorizationListener != null) {
                    mAuthorizationListener.onForgetPwd();
                }
            }
        });
        addView(forget);
    }

    public void loadForgetPwd() {
        showForm(false);
    }

    private void showForm(boolean login) {
        mLogin = login;
        removeAllViews();
        mAccount = field(R.id.sapi_account, R.string.sapi_account_hint, InputType.TYPE_CLASS_TEXT);
        mPassword = field(R.id.sapi_password, login ? R.string.sapi_password_hint : R.string.sapi_new_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button submit = new Button(getContext());
        submit.setId(R.id.sapi_submit);
        submit.setText(login ? R.string.sapi_login : R.string.sapi_reset_pwd);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(submit);
    }

    private EditText field(int id, int hint, int inputType) {
        EditText edit = new EditText(getContext());
        edit.setId(id);
        edit.setHint(hint);
        edit.setInputType(inputType);
        addView(edit);
        return edit;
    }

    private void submit() {
        String account = mAccount.getText().toString().trim();
        boolean filled = !TextUtils.isEmpty(account) && mPassword.length() > 0;
        if (!mLogin) {
            if (filled && mChangePwdCallback != null) {
                mChangePwdCallback.onSuccess();
            }
            return;
        }
        if (mAuthorizationListener == null) {
            return;
        }
        if (!filled) {
            mAuthorizationListener.onFailed(-1, getContext().getString(R.string.sapi_fields_empty));
            return;
        }
        SapiAccount session = new SapiAccount();
        session.bduss = "bduss-" + account;
        session.uid = String.valueOf(account.hashCode() & Integer.MAX_VALUE);
        session.displayname = account;
        SapiAccountManager.getInstance().setSession(session);
        mAuthorizationListener.onSuccess();
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }

    public void destroy() {
        mAuthorizationListener = null;
        mChangePwdCallback = null;
    }
}
