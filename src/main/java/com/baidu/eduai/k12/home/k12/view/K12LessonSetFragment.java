/*
 * Shows a full-screen dialog with a transparent background that cannot be cancelled and swallows
 * the back key. A tap anywhere on its view dismisses it. A tap on the setting text dismisses it
 * and then notifies the optional OnSettingLessonListener.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.educloud_k12_teacher.R;

public class K12LessonSetFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    private OnSettingLessonListener mLessonListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog _dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Not cancelable, and onKey also consumes back, so only a tap on the view closes it.
        _dialog.setCancelable(false);
        _dialog.setOnKeyListener(this);
        LayoutInflater _inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View _view = _inflater.inflate(R.layout.ea_k12_home_set_lesson_layout, null, false);
        View setLessonTv = _view.findViewById(R.id.ea_lesson_setting_tv);
        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        _dialog.setContentView(_view);
        // The window fills the screen, so a tap anywhere lands on the dismissing root view.
        _dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        _dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setLessonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies; with no listener set, the tap only closes the
                // dialog.
                dismiss();
                if (mLessonListener != null) {
                    mLessonListener.onClickSettingLesson();
                }
            }
        });
        return _dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never closes the dialog; all other keys pass
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    public void setLessonClickListener(OnSettingLessonListener listener) {
        mLessonListener = listener;
    }

    interface OnSettingLessonListener {
        void onClickSettingLesson();
    }
}
