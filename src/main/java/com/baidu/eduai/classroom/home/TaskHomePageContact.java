/*
 * Extends the shared task-list contract for the task home page, adding page-show, join-classroom
 * and loading callbacks.
 */
package com.baidu.eduai.classroom.home;

/**
 * TaskHomePageContact
 */
public class TaskHomePageContact  extends TaskListPageContact {

    public interface Presenter extends TaskListPageContact.Presenter {
        void onPageShow();

        void onJoinClassRoomClick();
    }

    public interface View extends TaskListPageContact.View<TaskHomePageContact.Presenter>{
        void onLoadingStart();

        void onLoadingEnd();
    }

}
