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

        // show is skipped while this fragment is already added, so the same fragment is
        // not added twice.
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, null);
            fragmentManager.executePendingTransactions();
        }

        return dialogFragment;
    }


    public static void dismissProgress(ProgressDialogFragment dialogFragment) {
        // A null fragment, or a fragment that is not added, makes this a no-op.
        if (dialogFragment == null || !dialogFragment.isAdded()) {
            return;
        }

        dialogFragment.dismiss();
    }
}
