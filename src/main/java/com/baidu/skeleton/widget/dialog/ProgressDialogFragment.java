/*
 * Hosts a progress dialog inside a support DialogFragment, built by LightProgressDialog from
 * either literal text or an int id. Each factory stores its value in the arguments Bundle, which
 * the framework keeps when it recreates the fragment. onCreateDialog reads that value back before
 * it builds the dialog.
 */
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
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static ProgressDialogFragment newInstance(int msgResId) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.msgResId = msgResId;
        Bundle args = new Bundle();
        args.putInt("msgResId", msgResId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            message = args.getCharSequence("message");
            msgResId = args.getInt("msgResId");
        }
        // A missing "msgResId" key reads as 0, so a fragment made from text goes to the text
        // overload. An id of 0 is likewise treated as no id.
        if (msgResId != 0) {
            return LightProgressDialog.create(getActivity(), msgResId);
        }
        return LightProgressDialog.create(getActivity(), message);
    }
}
