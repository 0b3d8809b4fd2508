/*
 * Shows a progress Dialog built by LightProgressDialog from either a text message or a string
 * resource id. Both factories store the value in the fragment's arguments as well as in a field.
 * onCreateDialog rereads the arguments, so a fragment the system recreates with its arguments but
 * without the fields still gets its message.
 */
package com.baidu.eduai.k12.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private CharSequence message;

    private int msgResId;

    public static ProgressDialogFragment newInstance(CharSequence message) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.message = message;
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    public static ProgressDialogFragment newInstance(int msgResId) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.msgResId = msgResId;
        Bundle args = new Bundle();
        args.putInt("msgResId", msgResId);
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            message = args.getCharSequence("message");
            msgResId = args.getInt("msgResId");
        }
        // A nonzero resource id wins. A fragment made from text has no msgResId entry, so getInt
        // returns 0 and the text path is used.
        if (msgResId != 0) {
            return LightProgressDialog.create(getActivity(), msgResId);
        }

        return LightProgressDialog.create(getActivity(), message);
    }
}
