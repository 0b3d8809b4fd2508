/*
 * Shows a fixed-size, dimmed, non-cancelable dialog with one message and an acknowledge button
 * whose action the caller supplies. Callers create it with newInstance and call setContent,
 * setOkClickListener and setOutsideTouchable before it is shown, since onCreateView reads those
 * fields only once. The message and the outside-touch flag survive recreation through the saved
 * instance state; the listener does not, and mRestored marks that case.
 */
package com.baidu.eduai.classroom.task.view;

import android.app.Dialog;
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

/**
 * <p>
 * 作业失败后，提示兜底
 */
public class TaskOpFailedTipsFragment extends DialogFragment {

    private String mContent;

    private View.OnClickListener mOkClickListener;

    private boolean mOutsideTouchable = false;

    /**
     * True only when onCreate received a saved state, meaning the system recreated the fragment.
     */
    private boolean mRestored = false;

    private static final String KEY_CONTENT = "task_op_failed_content";

    private static final String KEY_OUTSIDE_TOUCHABLE = "task_op_failed_outside_touchable";

    public static TaskOpFailedTipsFragment newInstance() {
        return new TaskOpFailedTipsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            mOutsideTouchable = savedInstanceState.getBoolean(KEY_OUTSIDE_TOUCHABLE, false);
            mRestored = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        outState.putBoolean(KEY_OUTSIDE_TOUCHABLE, mOutsideTouchable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: dims the background to 0.3 and sizes the window to 285 by 347 dp,
        // converted to pixels.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.3F;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setLayout(DensityUtil.dip2px(getContext(), 285.0F),
                DensityUtil.dip2px(getContext(), 347.0F));
        window.setAttributes(lp);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Dialog dialog = getDialog();
        // Without a dialog, for example when hosted as a plain fragment, no view is created.
        if (dialog == null) {
            return view;
        }
        // set request window feature
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置Dialog之外区域可触摸
        if (mOutsideTouchable) {
            // When outside touchable, touches outside reach the windows behind, the dialog does
            // not take input focus and the screen stays on.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); // 表示该窗口之外能点击
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // get view
        view = inflater.inflate(R.layout.ea_classroom_task_op_failed_dialog_tips_layout, container);
        TextView contentView = (TextView) view.findViewById(R.id.ea_cr_task_content_tips);
        contentView.setText(mContent);
        TextView okButton = (TextView) view.findViewById(R.id.ea_cr_know_button);
        // The button does not close the dialog itself. Closing is left to mOkClickListener, and
        // with no listener set the button does nothing, unless the dialog was recreated by the
        // system, in which case it closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    mOkClickListener.onClick(v);
                } else if (mRestored) {
                    dismiss();
                }
            }
        });
        //点击dialog外部Dialog  不消失
        setCancelable(false);
        return view;
    }

    @Override
    public void dismiss() {

        try {
            // dismissAllowingStateLoss avoids the exception a plain dismiss raises after state has
            // been saved; any other exception is printed and ignored.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOkClickListener(View.OnClickListener listener) {
        mOkClickListener = listener;
    }

    /**
     * Read only in onCreateView, so calling this after the view exists does not change the
     * displayed text.
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Also read only in onCreateView, so it must be set before the dialog is shown to take effect.
     */
    public void setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
    }
}
