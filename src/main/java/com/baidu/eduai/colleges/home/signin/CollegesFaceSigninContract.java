/*
 * Defines the contract between a face sign-in presenter and its view. The view forwards fragment
 * resume and stop, preview readiness, re-sign-in taps, back presses, activity results and
 * permission results to the presenter. The presenter pushes detection tips, sign-in outcome
 * details and the visibility of two circle indicators back through the view. The presenter reads
 * the preview widget, the external bundle and the face rectangle from the view.
 */
package com.baidu.eduai.colleges.home.signin;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.idl.face.platform.PreviewView;

public class CollegesFaceSigninContract {

    public interface Presenter extends IPresenter{

        void onFragmentResume();

        void onFragmentStop();

        void onPreviewReady();

        void onReSigninClick();

        /**
         * Returns whether the presenter consumed the back press.
         */
        boolean onBackPressed();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public interface View extends IView<CollegesFaceSigninContract.Presenter>{

        PreviewView getFacePreviewView();

        void onRefreshFaceDetectTips(String detectTips);

        /**
         * One call updates the whole sign-in panel: the display and success flags, plus the course
         * type, name, teacher, address, time and detection tip strings.
         */
        void onRefreshSigninTipsView(boolean isDisplay, boolean isSuccess, String type, String courseName,
                                     String courseTeacher, String classAddress, String courseTime, String detectTips);

        void onRefreshFocusCircleView(boolean isShow);

        void onRefreshRotationCircleView(boolean isShow);

        Bundle getExternalBundle();

        Rect getFaceRect();
    }
}
