/*
 * Builds a full-screen dialog from a layout with a confirm button and a close control. The confirm
 * button forwards clicks to the listener given to setPositiveButton, and the close control
 * dismisses the fragment. onCreateDialog reads the listener once, so it must be set before the
 * dialog is created.
 */
package com.baidu.eduai.k12.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.eduai.k12_login.R;

public class LoginBaiduAccountDialogFragment extends DialogFragment {
    /**
     * Held only in a field and not in the fragment's arguments, so a fragment recreated by the
     * system starts with it null.
     */
    private View.OnClickListener positiveButtonClickListener;

    public LoginBaiduAccountDialogFragment() {
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positiveButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = new Dialog(context, R.style.FavoriteDialog);
        View layout = inflater.inflate(R.layout.ea_k12_login_baidu_account_dialog_layout, null);

        dialog.addContentView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        View ossButton = layout
                .findViewById(R.id.login_baidu_account_confirm_button);

        // With no listener, the confirm button gets no click handler at all.
        if (positiveButtonClickListener != null) {
            ossButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(v);
                }
            });
        }
        View self = layout.findViewById(R.id.login_baidu_account_dialog_close);
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the fragment, so the fragment manager also drops this
                // fragment.
                dismiss();
            }
        });

        dialog.setContentView(layout);
        // Applied after the content is set, so the window fills the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Only outside touches are ignored; the dialog's default cancelable setting still lets the
        // back key close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
