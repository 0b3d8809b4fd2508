/*
 * Shows a CommonDialogFragment that asks the user to confirm using a photo and warns that the
 * choice cannot be changed later. Each button dismisses the dialog and then calls the matching
 * caller listener; either listener may be null.
 */
package com.baidu.eduai.frame.util;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;

public class ShowDialogUtil {

    public static void showFaceRegCheckDialog(FragmentActivity activity,
            final View.OnClickListener onPositiveListener,
            final View.OnClickListener onNegativeListener) {

        // Declared final so the button listeners below can capture the fragment and dismiss it.
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle("确认使用照片");
        dialogFragment.setMessage("一经确认，无法修改");
        dialogFragment.setNegativeButton(
                "不使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before calling the listener means the caller's code runs with
                        // the dialog already closing, whichever button was pressed.
                        dialogFragment.dismiss();
                        if (onNegativeListener != null) {
                            onNegativeListener.onClick(v);
                        }
                    }
                });
        dialogFragment.setPositiveButton("使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                if (onPositiveListener != null) {
                    onPositiveListener.onClick(v);
                }
            }
        });

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // show commits a fragment transaction, so the activity must not have saved its state yet.
        // The null tag means the dialog cannot be looked up by tag later.
        dialogFragment.show(fragmentManager, null);
    }
}
