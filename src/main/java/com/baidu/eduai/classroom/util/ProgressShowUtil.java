package com.baidu.eduai.classroom.util;

import android.support.v4.app.FragmentManager;

import com.baidu.eduai.classroom.view.ProgressDialogFragment;

public class ProgressShowUtil {

    /**
     * This returns the fragment passed in, or a new one when it was null. Callers must keep the
     * returned instance to dismiss it later.
     */
    public static ProgressDialogFragment showProgress(ProgressDialogFragment dialogFragment, FragmentManager fragmentManager) {
        if (dialogFragment == null) {
            dialogFragment = new ProgressDialogFragment();
        }

        // show is skipped while this fragment's dialog is already visible, so the same fragment is
        // not added twice.
        if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
            dialogFragment.show(fragmentManager, null);
        }

        return dialogFragment;
    }


    public static void dismissProgress(ProgressDialogFragment dialogFragment) {
        // A null fragment, or a dialog that is not showing, makes this a no-op.
        if (dialogFragment == null || dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
            return;
        }

        dialogFragment.dismiss();
    }
}
