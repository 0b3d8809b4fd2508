/*
 * Fills a CommonDialogFragment with test details. The setters only record values, and the
 * description goes straight to the base title. onCreateDialog then turns the order and time into a
 * two-line message and adds the start button before the base class builds the dialog, so every
 * setter must run before the dialog is shown.
 */
package com.baidu.eduai.colleges.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;

/**
 * Confirms starting a test: its description as title, the order and duration as message, one
 * start button.
 */
public class InitiateTestDialogFragment extends CommonDialogFragment {

    private String mOrder;
    private String mTime;
    private View.OnClickListener mStartListener;

    public void setTestDescription(String description) {
        setTitle(description);
    }

    public void setOrder(String order) {
        mOrder = order;
    }

    public void setTime(String time) {
        mTime = time;
    }

    /**
     * Only stores the listener; the button and its text are added in onCreateDialog.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        mStartListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Example: order "Q1" and time "10 min" give the message "Q1", a line break, then "10
        // min".
        setMessage(mOrder + "\n" + mTime);
        // These calls reach the base class before super.onCreateDialog, so the dialog it builds
        // includes them.
        setPositiveButton(getString(R.string.ea_colleges_dialog_initiate_test_start), mStartListener);
        return super.onCreateDialog(savedInstanceState);
    }
}
