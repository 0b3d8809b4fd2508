/*
 * Declares the presenter and view contract for a classroom's task list page, adding page-show,
 * extras, close and loading callbacks to the shared task-list contract.
 */
package com.baidu.eduai.classroom.home;

import android.os.Bundle;

/**
 * ClassRoomDetailTaskPageContact
 */

public class ClassRoomDetailTaskPageContact extends TaskListPageContact {

    public interface Presenter extends TaskListPageContact.Presenter {
        void onPageShow();

        void setExtrasData(Bundle data);

        void onClosePage();
    }

    public interface View extends TaskListPageContact.View<ClassRoomDetailTaskPageContact.Presenter> {
        void onLoadingStart();

        void onLoadingEnd();
    }
}
