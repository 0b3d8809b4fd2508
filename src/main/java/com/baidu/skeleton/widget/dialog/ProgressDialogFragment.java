package com.baidu.skeleton.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private CharSequence message;
    private int msgResId;


    public static ProgressDialogFragment newInstance(CharSequence message) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.message = message;
        return dialog;
    }

    public static ProgressDialogFragment newInstance(int msgResId) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.msgResId = msgResId;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A resource id of 0 counts as "not given", so the literal message is used instead. Each
        // newInstance overload sets only one of the two fields.
        if (msgResId != 0) {
            return LightProgressDialog.create(getActivity(), msgResId);
        }
        return LightProgressDialog.create(getActivity(), message);
    }
}
