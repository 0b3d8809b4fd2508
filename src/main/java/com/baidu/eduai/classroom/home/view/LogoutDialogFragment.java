/*
 * Full-screen, transparent confirmation dialog with submit and cancel buttons for logging out.
 * Both buttons share one click listener that reports the tapped button to the
 * OnLogoutClickListener set by the caller. The fragment never dismisses itself, so the caller's
 * callbacks decide what happens next.
 */
package com.baidu.eduai.classroom.home.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

public class LogoutDialogFragment extends DialogFragment {

    private View mRootView;
    private TextView mSubmitView;
    private TextView mCancelView;
    private OnLogoutClickListener mListener;

    /**
     * Dispatches by view identity; with no listener set, or a click from any other view, nothing
     * happens.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (v == mSubmitView) {
                    mListener.onSubmitClick(v);
                } else if (v == mCancelView) {
                    mListener.onCancelClick(v);
                }
            }
        }
    };

    public static LogoutDialogFragment createInstance() {
        return new LogoutDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A fully transparent window background, so only what the inflated layout itself draws
            // is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // init must follow the inflate because it looks the buttons up inside mRootView.
        mRootView = inflater.inflate(R.layout.ea_classroom_logout_layout, container);
        init();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // Sizing is done in onStart, once the dialog's window exists, and makes the window
            // fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //背景黑暗度为0.0f,能看到Fragment的背后
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.0f;
            windowParams.flags |= 2;
            // Changed window attributes only apply once they are written back with setAttributes.
            window.setAttributes(windowParams);
        }
    }

    private void init() {
        mSubmitView = (TextView) mRootView.findViewById(R.id.ea_cr_logout_submit);
        mCancelView = (TextView) mRootView.findViewById(R.id.ea_cr_logout_cancel);
        mSubmitView.setOnClickListener(mButtonClickListener);
        mCancelView.setOnClickListener(mButtonClickListener);
    }

    /**
     * Can be set before or after the dialog is shown, since the click listener reads mListener
     * only at click time.
     */
    public void setOnLogoutClickListener(OnLogoutClickListener listener) {
        this.mListener = listener;
    }

    public interface OnLogoutClickListener {
        void onSubmitClick(View v);

        void onCancelClick(View v);
    }
}
