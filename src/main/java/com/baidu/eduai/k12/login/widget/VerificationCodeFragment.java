/*
 * Dialog that shows an image verification code, lets the user type it, and reports a correct entry
 * to an OnVerifyVCodeSuccessListener. onCreateDialog builds the views and fetches the first code
 * straight away. Tapping the image or the error text fetches a new code. Confirm sends the typed
 * text to the repository; success notifies the listener and closes the dialog, failure fetches a
 * fresh code. mErrorView serves as the loading overlay for both requests.
 */
package com.baidu.eduai.k12.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.k12.login.data.VerifyPhoneNumberDataRepository;
import com.baidu.eduai.k12.login.model.VerifyCodeBody;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.pixplicity.sharp.Sharp;

public class VerificationCodeFragment extends DialogFragment {

    private ImageView verifyCodeImage;
    private TextView verifyCodeErrorTv;
    private EditText vCodeEdit;
    private View sureButton;
    private View closeView;
    private LoginCommonErrorView mErrorView;
    /**
     * Shared repository instance obtained from its getInstance accessor.
     */
    private VerifyPhoneNumberDataRepository mDataRepository = VerifyPhoneNumberDataRepository.getInstance();

    private OnVerifyVCodeSuccessListener verifyVCodeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FavoriteDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ea_k12_login_verification_code_dialog_layout, null);
        // 验证码image
        verifyCodeImage = (ImageView) layout.findViewById(R.id.verification_code_dialog_image);
        // The clickable cover over the image asks for a new code.
        View webViewCover = layout.findViewById(R.id.verification_code_dialog_verify_code_click_image);
        webViewCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        // 验证码失败message
        verifyCodeErrorTv = (TextView) layout.findViewById(R.id.verification_code_dialog_verify_code_tv);
        verifyCodeErrorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        // 关闭按钮
        closeView = layout.findViewById(R.id.verification_code_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 验证码输入框
        vCodeEdit = (EditText) layout.findViewById(R.id.verification_code_dialog_editor);
        // The watcher keeps the confirm button enabled only while the field holds text.
        vCodeEdit.addTextChangedListener(mVcodeWatcher);
        sureButton = layout.findViewById(R.id.verification_code_dialog_confirm_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays up until verifyVCode's callback hides it.
                startLoading();
                verifyVCode(vCodeEdit.getText().toString());
            }
        });

        mErrorView = (LoginCommonErrorView) layout.findViewById(R.id.verification_code_error_view);
        dialog.setContentView(layout);
        // Stretches the dialog window to fill the screen.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Touches outside the dialog do not close it, so the close view is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        // The first code is requested while the dialog is still being created.
        getVerifyCode();
        return dialog;
    }

    public void setVerifySuccessListener(OnVerifyVCodeSuccessListener verifySuccessListener) {
        this.verifyVCodeListener = verifySuccessListener;
    }


    private void getVerifyCode() {
        startLoading();
        mDataRepository.getVerifyCode(new ILoadDataCallback<DataResponseInfo<VerifyCodeBody>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<VerifyCodeBody> data) {
                verifyCodeErrorTv.setVisibility(View.GONE);
                // The returned vCode string is rendered by Sharp into the image view.
                Sharp.loadString(data.data.vCode).into(verifyCodeImage);
                // Clearing the field fires the watcher, which disables confirm until the user
                // types the new code.
                vCodeEdit.setText("");
                hideLoading();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<VerifyCodeBody> data) {
                hideLoading();
                // The error text stays visible until a fetch succeeds, and tapping it retries.
                verifyCodeErrorTv.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnVerifyVCodeSuccessListener {
        void onVerifyVCodeFailure();
        void onVerifyVCodeSuccess();
    }

    private void verifyVCode(String vCode) {
        mDataRepository.verifyVcode(vCode, new ILoadDataCallback<DataResponseInfo<String>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<String> data) {
                // The listener is optional; without it a correct code just closes the dialog.
                if (verifyVCodeListener != null) {
                    verifyVCodeListener.onVerifyVCodeSuccess();
                }
                hideLoading();
                dismiss();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<String> data) {
                // A wrong code gets a fresh image; getVerifyCode shows the loading overlay again
                // right after it is hidden here.
                hideLoading();
                getVerifyCode();
            }
        });
    }

    private TextWatcher mVcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSureButton(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Example: empty text leaves confirm disabled, and a single typed character enables it.
     */
    private void updateSureButton(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            sureButton.setEnabled(true);
        } else {
            sureButton.setEnabled(false);
        }
    }

    /**
     * 开始loading状态
     */
    private void startLoading() {
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }
}
