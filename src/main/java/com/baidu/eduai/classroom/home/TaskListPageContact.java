/*
 * Defines the shared contract for task list pages. The presenter receives paging, refresh, item
 * tap and status tap events. The view is typed by its presenter, so subclasses can narrow both
 * sides, and it renders refreshed or appended task results or an error tip.
 */
package com.baidu.eduai.classroom.home;

import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.model.TaskDetailInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

/**
 * TaskListPageContact
 */
public class TaskListPageContact {

    public interface Presenter extends IPresenter {
        void onLoadMore(int pageNum);

        void onRefresh();

        void onTaskItemClick(TaskDetailInfo taskDetailInfo);

        void onTaskStatusClick(TaskDetailInfo taskDetailInfo);

    }

    /**
     * The presenter type parameter lets each page's view bind to its own presenter interface while
     * keeping these callbacks.
     */
    public interface View<P extends Presenter> extends IView<P>{

        /**
         * Also gets an empty-state title resource id and text, so each page can choose its own
         * empty message.
         */
        void onShowErrorTipsView(int pageNum, int resultCode,int emptyTitleId,String emptyTxt);

        void onShowPullRefresh();

        void onRefreshPage(ClassRoomTaskRspInfo response);

        void onLoadMorePage(ClassRoomTaskRspInfo response);
    }

}
