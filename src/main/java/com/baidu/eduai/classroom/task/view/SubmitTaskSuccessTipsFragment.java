/*
 * Shows a fixed-size, untitled success dialog whose only control is a close image, and passes that
 * tap to a listener the caller sets. onCreate picks the dialog style and onCreateView inflates the
 * content and wires the close image. onStart then dims the background and sets the window size.
 * The outside-touch option and the close listener are plain fields, read when the view is built
 * and when the close image is tapped.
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
import android.widget.ImageView;

import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.utility.DensityUtil;

public class SubmitTaskSuccessTipsFragment extends DialogFragment {

    private boolean mOutsideTouchable = false;

    private View.OnClickListener mCloseClickListener;
    public static SubmitTaskSuccessTipsFragment newInstance() {
        return new SubmitTaskSuccessTipsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place when the framework creates the
        // dialog, before onCreateView runs.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A width of 285 and a height of 347 are passed through DensityUtil.dip2px. The size is
        // applied in onStart, after the dialog has its content.
        window.setLayout(DensityUtil.dip2px(getContext(), 285), DensityUtil.dip2px(getContext(), 347));

        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // When the option is true, FLAG_NOT_FOCUSABLE lets touches outside the dialog reach
            // the windows behind it, and the screen is kept on. The option must be set before the
            // view is built.
            if (mOutsideTouchable) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            view = inflater.inflate(R.layout.ea_classroom_submit_task_success_dialog_tips_layout, container);


            ImageView closeView = (ImageView) view.findViewById(R.id.ea_cr_close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping close does nothing, unless the dialog was
                    // recreated by the system, in which case it closes the dialog.
                    if (null != mCloseClickListener) {
                        mCloseClickListener.onClick(v);
                    } else if (null != savedInstanceState) {
                        dismiss();
                    }
                }
            });


        }
        return view;
    }

    @Override
    public void dismiss() {
        try {
            // This lets the dialog close after the host has saved its state without throwing; any
            // other exception is caught and dropped.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.mCloseClickListener = listener;
    }

    public void setOutsideTouchable(boolean isOutside) {
        this.mOutsideTouchable = isOutside;
    }
}
