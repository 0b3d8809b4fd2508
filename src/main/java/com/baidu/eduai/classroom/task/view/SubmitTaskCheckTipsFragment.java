/*
 * Shows a fixed-size confirmation dialog for submitting a task, with confirm and cancel buttons
 * that pass each tap to a listener the caller supplies. Callers set the listeners and the
 * outside-touch option through setters. onCreateView reads the option while building the view, and
 * the button wrappers read the listeners when tapped. onStart then dims what is behind the dialog
 * and sizes the window.
 */
package com.baidu.eduai.classroom.task.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.utility.DensityUtil;

public class SubmitTaskCheckTipsFragment extends DialogFragment {
    /**
     * When true, onCreateView makes the window non-focusable, which lets touches outside the
     * dialog reach the windows behind it, and keeps the screen on. It only takes effect if set
     * before the view is created.
     */
    private boolean mOutsideTouchable = false;

    private View.OnClickListener mOkListener;

    private View.OnClickListener mCancelListener;

    public static SubmitTaskCheckTipsFragment newInstance() {
        return new SubmitTaskCheckTipsFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The width and height are the results of DensityUtil.dip2px for 315 and 200. They are
        // applied in onStart, once the dialog already has its content.
        window.setLayout(DensityUtil.dip2px(getContext(), 315), DensityUtil.dip2px(getContext(), 200));
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        Dialog dialog = getDialog();
        if (null != dialog) {
            // The title must be dropped before the content view is set, and the transparent window
            // background lets the inflated layout alone define the visible shape.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mOutsideTouchable) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            view = inflater.inflate(R.layout.ea_classroom_submit_task_dialog_tips_layout, container);
            TextView sumitTaskOk = (TextView) view.findViewById(R.id.ea_cr_submit_task_ok);
            TextView sumitTaskCancel = (TextView) view.findViewById(R.id.ea_cr_submit_task_cancel);
            // Both wrappers read their listener field at tap time, so a listener set after the
            // view exists is still used. With none set, the tap does nothing and the dialog stays
            // open.
            sumitTaskOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOkListener) {
                        mOkListener.onClick(v);
                    }
                }
            });
            sumitTaskCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCancelListener) {
                        mCancelListener.onClick(v);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed avoids the exception thrown when the host has
            // already saved its state; any exception that is still thrown is caught and dropped.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void setOkListener(View.OnClickListener listener) {
        this.mOkListener = listener;
    }

    public void setBackListener(View.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public void setOutsideTouchable(boolean isOutside) {
        this.mOutsideTouchable = isOutside;
    }
}
