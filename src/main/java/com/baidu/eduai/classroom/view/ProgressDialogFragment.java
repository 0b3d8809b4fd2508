/*
 * Shows a loading indicator as a dialog with no title bar, a transparent background and no
 * dimming, plus an optional message. The caller sets the message, cancelability and outside-touch
 * behaviour through setContent and setOutsideTouchable before the dialog is shown, because
 * onCreateView reads those fields only once. onStart then sets the window's dim amount to zero.
 * dismiss ignores saved state and swallows any exception, so callers can dismiss late without
 * crashing.
 */
package com.baidu.eduai.classroom.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

/**
 * 加载进度框
 *
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Text for tv_msg; when it is null or empty, the layout's own text is left in place.
     */
    private String mMessage;

    /**
     * Read only in onCreateView, so changing it after the view is built has no effect.
     */
    private boolean mOutsideTouchable = false;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 不变暗
        params.dimAmount = 0.0f;
        // The dim flag stays set, but with an amount of 0.0 nothing behind the dialog is darkened.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View contentView = null;
        Dialog dialog = getDialog();

        // Without a dialog, for example when the fragment is embedded as a plain fragment, no view
        // is produced.
        if (null == dialog) {
            return null;

        } else {
            // 去掉标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // 底色透明
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // 允许触摸事件传递到下层窗口，并保持屏幕常亮
            if (mOutsideTouchable) {
                // Clearing NOT_TOUCHABLE while adding NOT_FOCUSABLE makes the dialog itself still
                // react to touches, while touches outside it go to the windows below.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            View loadingView = inflater.inflate(R.layout.ea_classroom_common_loading_layout, container);
            contentView = loadingView;

            if (!TextUtils.isEmpty(mMessage)) {
                TextView textView = (TextView) loadingView.findViewById(R.id.tv_msg);
                textView.setText(mMessage);
            }
        }

        return contentView;
    }

    @Override
    public void dismiss() {

        try {
            // Uses the state-loss variant so a dismiss after onSaveInstanceState does not throw,
            // and any other exception is also dropped.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Has to be called before the view is created to show the message; cancelable is passed
     * straight to setCancelable.
     */
    public void setContent(@NonNull String msg, boolean cancelable) {
        mMessage = msg;
        setCancelable(cancelable);
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
    }
}
