package com.baidu.eduai.k12.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Fields are set only in newInstance and never put into the arguments Bundle. A fragment the
 * system recreates therefore has msgResId 0 and a null message.
 */
public class ProgressDialogFragment extends DialogFragment {

    private CharSequence message;

    private int msgResId;

    public static ProgressDialogFragment newInstance(CharSequence message) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.message = message;
        return progressDialogFragment;
    }

    public static ProgressDialogFragment newInstance(int msgResId) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.msgResId = msgResId;
        return progressDialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 0 means no resource id was given. A nonzero id takes precedence over message.
        if (msgResId != 0) {
            return LightProgressDialog.create(getActivity(), msgResId);
        }

        return LightProgressDialog.create(getActivity(), message);
    }
}
