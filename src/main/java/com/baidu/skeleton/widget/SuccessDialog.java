/*
 * A dialog that shows a success message and closes itself two seconds after show(). It is shared
 * as one instance per Context through shared(), in the same way as ProgressDialog.
 */
package com.baidu.skeleton.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.skeleton.R;
import com.baidu.skeleton.utils.DelayDoOnce;

public class SuccessDialog extends Dialog {

    private static SuccessDialog sLoadingDialog;
    private TextView mAlertText;
    private static Context sContext;

    /**
     * A call with a different Context dismisses the current dialog and creates a new one.
     * dismiss() nulls the shared fields, so a call after auto-close also gets a new dialog.
     */
    public static SuccessDialog shared(Context context) {
        if (sContext != context) {
            if (sLoadingDialog == null) {
                sLoadingDialog = new SuccessDialog(context);
            } else {
                sLoadingDialog.dismiss();
                sLoadingDialog = new SuccessDialog(context);
            }
        } else {
            if (sLoadingDialog == null) {
                sLoadingDialog = new SuccessDialog(context);
            }
        }
        sContext = context;
        return sLoadingDialog;
    }

    public SuccessDialog(Context context) {
        this(context, R.style.common__CustomAlertDialogTheme);
    }

    public SuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.base_success_dialog);
        mAlertText = (TextView) findViewById(R.id.text);
    }

    public SuccessDialog setText(String content) {
        // Null or empty text hides the text view. The method returns this so
        // shared(ctx).setText(msg).show() can be chained.
        if (!TextUtils.isEmpty(content)) {
            mAlertText.setVisibility(View.VISIBLE);
            mAlertText.setText(content);
        } else {
            mAlertText.setVisibility(View.GONE);
            mAlertText.setText("");
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Each show() posts its own dismiss() through a DelayDoOnce of 2000 ms.
        DelayDoOnce delay = new DelayDoOnce(2000);
        delay.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the text and the shared references makes the next shared() call build a fresh
        // dialog.
        mAlertText.setText("");
        sContext = null;
        sLoadingDialog = null;
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitle(int titleId) {
    }
}
