/*
 * DialogFragment that builds its own Dialog around an inflated LessonGuideBgView and stretches the
 * window to full screen with a transparent background. Any click on the guide view closes it, and
 * AppPrefsUtil records that the guide has been shown.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.k12.widgets.LessonGuideBgView;

/**
 * Reset-lesson guide over the courseware tab; a tap anywhere closes it. Shown once (AppPrefsUtil).
 */
public class K12GuidingReSetLessonFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        LessonGuideBgView guideView = (LessonGuideBgView) LayoutInflater.from(getActivity()).inflate(R.layout.ea_k12_lesson_guide_layout, null);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(guideView);
        // A full-size, transparent window lets the guide view cover the whole screen, with only
        // what it draws visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The shown flag is written when the dialog is built, before the user has seen or
        // dismissed it.
        AppPrefsUtil.setShowGudingResetLesson();
        return dialog;
    }
}
