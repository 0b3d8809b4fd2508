/*
 * Declares the View and Presenter pair for the lesson list page, including the flow for setting a
 * lesson on another screen.
 */
package com.baidu.eduai.k12.home.k12;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.home.model.K12LectureInfo;

public class K12LessonPageContract {

    public interface View extends IView<Presenter> {

        void onLessonListLoading();

        void onLessonListFailed();

        void onLessonListLoaded();

        void onRefreshLessonListView(K12LectureInfo data);

        void onRefreshLessonTipView(String grade, String subject, String semester, String version);

        void onLessonInfoChanged(boolean isChanged);
    }


    public interface Presenter extends IPresenter {

        void onResetLessonClick();

        /**
         * Receives the hosting Fragment, and onActivityResult takes Android's request code, result
         * code and Intent, so the presenter can handle a screen that returns a result.
         */
        void onSettingLessonClick(Fragment fragment);

        String onGetOriginalLessonInfo();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * The lesson is identified by separate grade, subject, version and stage strings rather
         * than by one object.
         */
        void onLessonItemClick(String lessonGrade, String lessonSubject, String lessonVersion, String syncStage);
    }
}
