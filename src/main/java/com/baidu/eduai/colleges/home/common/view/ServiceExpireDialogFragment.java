/*
 * Builds a dialog that tells the user a school's service has expired, with a confirm button and a
 * close control. The caller sets the school name and the confirm listener before the fragment is
 * shown, because onCreateDialog reads both fields once when it builds the dialog, and later setter
 * calls do not change a dialog that already exists. The close control dismisses the fragment. The
 * confirm button only forwards the click to the caller's listener, so that listener decides
 * whether the dialog closes.
 */
package com.baidu.eduai.colleges.home.common.view;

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

import com.baidu.eduai.educloud_colleges.R;

public class ServiceExpireDialogFragment extends DialogFragment {

    private String schoolName;

    private View.OnClickListener positiveButtonClickListener;

    public void setPositiveButton(View.OnClickListener listener) {
        this.positiveButtonClickListener = listener;
    }

    public void setSchoolName(String name) {
        this.schoolName = name;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog mLoadingDialog = new Dialog(getActivity(), R.style.FavoriteDialog);
        View mainView = inflater.inflate(R.layout.ea_colleges_service_expire_dialog_layout, null);
        mLoadingDialog.addContentView(mainView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button sureButton = (Button) mainView.findViewById(R.id.service_expire_button);
        // With no listener set, the confirm button gets no click handler at all and tapping it
        // does nothing.
        if (positiveButtonClickListener != null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(v);
                }
            });
        }
        View closeView = mainView.findViewById(R.id.service_expire_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView dialogMessage = (TextView) mainView.
                findViewById(R.id.service_expire_dialog_title_description);
        // When no school name is set, the description keeps whatever text the layout gives it;
        // otherwise the name fills the placeholder in the format string resource.
        if (schoolName != null) {
            String message = String.format(getActivity().
                            getString(R.string.sms_verify_expire_dialog_description_prefix),
                    schoolName);
            dialogMessage.setText(message);
        }
        mLoadingDialog.setContentView(mainView);
        // The dialog window is stretched to the full screen width and height, so the inflated
        // layout decides where its visible content sits.
        mLoadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        // Only outside touches are blocked from closing the dialog; back-key cancelling is left at
        // the Dialog default.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        return mLoadingDialog;
    }

}
