/*
 * Defines the view–presenter contract for viewing one homework task. The presenter reacts to page
 * resume, submit, start-doing, show-info and back actions. The view receives the title, header
 * texts, the loaded item list, tips and submit-button changes. Header data arrives as four
 * separate strings rather than a model object.
 */
package com.baidu.eduai.classroom.task;

import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.ArrayList;

/**
 * 课后作业页契约类。
 */
public class TaskDetailPageContract {
    public interface View extends IView<Presenter> {

        void updateTitle(String title);

        void showTaskDetailButton();

        void onLoadingError();

        void onTaskDetailLoaded(ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos);

        void onShowTaskSubmitSuccessTip();

        void onShowTaskClosedTip(String title, int status);

        void onSetHeaderInfo(String label_text, String deadline_text, String status_text, String content);

        void updateSubmitButton(String button_status);

        void onShowQuitTaskTip();

        void onRefreshAdapter();

        /**
         * Scrolls the list to the given position; positions index the list last passed to
         * onTaskDetailLoaded.
         */
        void onSetListSelection(int pos);

        void hideSubmitButton();
    }

    public interface Presenter extends IPresenter {
        void onBackPressed(boolean isUpdated);

        void onPageResume();

        void submitTask();

        void onClickDoingTask();

        void onClickShowTaskInfo();

        void clearTempTaskInfo();
    }
}
