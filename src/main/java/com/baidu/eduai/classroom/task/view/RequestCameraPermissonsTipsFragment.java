/*
 * Shows a camera-permission tip as a dimmed dialog with OK and cancel buttons, and forwards each
 * tap to a listener the caller supplies. The window is styled in onCreateView and dimmed in
 * onStart. The outside-touch setting is read only when the view is created, so it must be set
 * before the dialog is shown. The button listeners are read at tap time and can change at any
 * point.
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

public class RequestCameraPermissonsTipsFragment extends DialogFragment {
    private boolean mOutsideTouchable = false;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;
    public static RequestCameraPermissonsTipsFragment newInstance() {
        return new RequestCameraPermissonsTipsFragment();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart because the dialog window exists by then. The dim is set to 0.30 and
        // FLAG_DIM_BEHIND is added to turn it on.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.30f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        Dialog dialog = getDialog();
        // Without a dialog, for example when the fragment is embedded, no view is created and null
        // is returned.
        if (dialog == null) {
            return view;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE also makes the window non-modal for touches, so touches outside the
        // dialog reach the windows behind it.
        if (mOutsideTouchable) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        view = inflater.inflate(R.layout.ea_classroom_request_camera_permissions_dialog_tips_layout, container);
        TextView sumitTaskOk = view.findViewById(R.id.ea_cr_submit_task_ok);
        TextView sumitTaskCancel = view.findViewById(R.id.ea_cr_submit_task_cancel);
        sumitTaskOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes the tap a no-op; the dialog is not dismissed
                // automatically.
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
            }
        });

        sumitTaskCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });

        return view;
    }

    /**
     * Uses the state-loss variant so a dismiss after the activity saved its state does not throw;
     * any other exception is swallowed.
     */
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.mOkListener = okListener;
    }

    public void setBackListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.mOutsideTouchable = outsideTouchable;
    }
}
