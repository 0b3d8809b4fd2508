/*
 * Declares the presenter and view contract for the classroom list page. The presenter receives
 * paging, refresh, page-show, join and item-click events. The view answers with loading start and
 * end, error tips for a page and result code, pull-refresh, and either a full refresh or an
 * appended page of classroom results.
 */
package com.baidu.eduai.classroom.home;

import com.baidu.eduai.classroom.home.model.ClassRoomDetailInfo;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class ClassRoomHomePageContact {

    public interface Presenter extends IPresenter {
        void onLoadMore(int pageNum);

        void onRefresh();

        void onPageShow();

        void onJoinClassRoomClick();

        void onClassRoomItemClick(ClassRoomDetailInfo classRoomDetailInfo);
    }

    public interface View extends IView<ClassRoomHomePageContact.Presenter> {
        void onLoadingStart();

        void onLoadingEnd();

        /**
         * Gets the page number together with the result code, so the view can tell a failed first
         * load from a failed later page.
         */
        void onShowErrorTipsView(int pageNum, int resultCode);

        void onShowPullRefresh();

        void onRefreshPage(ClassRoomListRspInfo response);

        void onLoadMorePage(ClassRoomListRspInfo response);
    }
}
