/*
 * Extends CommonDialogFragment by showing a state icon in the dialog it builds. setDialogIcon only
 * stores the choice, and onCreateDialog applies it to the dialog_icon view after the base class
 * has created the dialog, so the icon must be set before the dialog is shown.
 */
package com.baidu.eduai.colleges.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;

/**
 * CommonDialogFragment with a state icon (right, remind or wrong) above the title.
 */
public class CommonIconDialogFragment extends CommonDialogFragment {

    public enum DialogIcon {
        DIALOG_ICON_RIGHT, DIALOG_ICON_REMIND, DIALOG_ICON_WRONG
    }

    private DialogIcon mDialogIcon;

    public void setDialogIcon(DialogIcon icon) {
        mDialogIcon = icon;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With no icon set, the dialog_icon view is left as the layout defines it.
        if (mDialogIcon != null) {
            ImageView iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
            // RIGHT and WRONG map to their own drawables; every other value, which is REMIND,
            // falls through to the remind drawable.
            iconView.setImageResource(mDialogIcon == DialogIcon.DIALOG_ICON_RIGHT ? R.drawable.ea_colleges_common_toast_right_icon
                    : mDialogIcon == DialogIcon.DIALOG_ICON_WRONG ? R.drawable.ea_colleges_common_toast_wrong_icon
                    : R.drawable.ea_colleges_common_toast_remind_icon);
            iconView.setVisibility(View.VISIBLE);
        }
        return dialog;
    }
}
