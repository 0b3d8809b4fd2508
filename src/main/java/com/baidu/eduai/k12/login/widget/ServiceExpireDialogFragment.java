/*
 * Builds a full-screen dialog whose description is a string resource formatted with schoolName.
 * The confirm button forwards clicks to the listener from setPositiveButton, and the close control
 * dismisses the fragment. onCreateDialog reads both fields once, so both setters must be called
 * before the dialog is created.
 */
package com.baidu.eduai.k12.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.eduai.k12_login.R;

public class ServiceExpireDialogFragment extends DialogFragment {

    private View.OnClickListener positiveButtonClickListener;

    /**
     * Kept only in a field and not in the arguments, so a fragment recreated by the system has it
     * null.
     */
    private String schoolName;

    public ServiceExpireDialogFragment() {
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positiveButtonClickListener = listener;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = new Dialog(getActivity(), R.style.FavoriteDialog);
        View layout = inflater.inflate(R.layout.ea_k12_login_service_expire_dialog_layout, null);

        dialog.addContentView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ossButton = (Button) layout
                .findViewById(R.id.service_expire_button);

        // With no listener set, the confirm button has no click handler.
        if (positiveButtonClickListener != null) {
            ossButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(v);
                }
            });
        }

        View self = layout.findViewById(R.id.service_expire_dialog_close);
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the fragment so the fragment manager also removes it.
                dismiss();
            }
        });

        TextView dialogMessage = (TextView) layout.findViewById(R.id.service_expire_dialog_title_description);
        // String.format uses the default locale and ignores extra arguments. If the resource has
        // no placeholder, schoolName does not appear.
        String formatMessage = String.format(getActivity().getString(R.string.sms_verify_expire_dialog_description_prefix),schoolName);
        dialogMessage.setText(formatMessage);

        dialog.setContentView(layout);
        // Applied after the content is set, so the window covers the whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Outside touches are ignored, so the dialog closes only via its controls or the default
        // back-key cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
