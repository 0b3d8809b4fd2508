/*
 * Shows the lesson-setting prompt as a full-screen dialog with a transparent background that can't
 * be cancelled or closed with the back key. A tap elsewhere on the layout only dismisses it. A tap
 * on the setting text dismisses it and then tells the listener given through
 * setLessonClickListener.
 */
package com.baidu.eduai.home.k12.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.eduai.app.R;

public class K12LessonSetFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private OnSettingLessonListener mLessonListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Not cancelable, and onKey swallows back, so only a tap closes the dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ea_k12_home_set_lesson_layout, null, false);
        View setLessonTv = view.findViewById(R.id.ea_lesson_setting_tv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setLessonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; without one the tap only dismisses.
                if (mLessonListener != null) {
                    mLessonListener.onClickSettingLesson();
                }
            }
        });
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming back keeps the dialog open; every other key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    public void setLessonClickListener(OnSettingLessonListener listener) {
        mLessonListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnSettingLessonListener {
        void onClickSettingLesson();
    }
}
