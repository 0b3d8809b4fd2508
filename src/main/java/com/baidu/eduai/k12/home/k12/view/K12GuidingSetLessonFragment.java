/*
 * Builds the same full-screen, transparent guide dialog as the reset-lesson version, but with two
 * click paths. The guide view's lesson listener forwards to this fragment's
 * OnSetLessonGuideClickListener and then dismisses, while a plain click on the view only
 * dismisses. The host sets the listener through setOnSetLessonGuideClickListener, and AppPrefsUtil
 * records the guide as shown when the dialog is built.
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
 * Set-lesson guide: dims the home page except the lesson card; a tap on the card notifies the
 * listener and closes the guide, a tap elsewhere only closes it. Shown once (AppPrefsUtil).
 */
public class K12GuidingSetLessonFragment extends DialogFragment {
    /**
     * May be null, in which case a lesson click only closes the guide.
     */
    private OnSetLessonGuideClickListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        LessonGuideBgView guideView = (LessonGuideBgView) LayoutInflater.from(getActivity()).inflate(R.layout.ea_k12_lesson_guide_layout, null);
        guideView.setLessonClickListenr(new LessonGuideBgView.LessonClickListener() {
            @Override
            public void onLessonClick() {
                // The host is told first, so it acts before the fragment is dismissed.
                if (mListener != null) {
                    mListener.onLessonGuideClick();
                }
                dismiss();
            }
        });
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(guideView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Written at build time, so the guide counts as shown even if the user never taps it.
        AppPrefsUtil.setShowGuidingSetLesson();
        return dialog;
    }

    public void setOnSetLessonGuideClickListener(OnSetLessonGuideClickListener l) {
        mListener = l;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnSetLessonGuideClickListener {
        void onLessonGuideClick();
    }
}
