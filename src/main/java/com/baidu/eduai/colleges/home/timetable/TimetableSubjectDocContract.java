/*
 * Declares the presenter and view interfaces for a paged document list. The presenter loads
 * further pages, reports whether more exist and handles favourite changes. The view gets separate
 * success and failure callbacks for the first load and for later pages, plus an empty-result
 * callback.
 */
package com.baidu.eduai.colleges.home.timetable;

import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.List;

public class TimetableSubjectDocContract {

    public interface Presenter extends IPresenter {

        void onFavorStatusChanged(BaseDocInfo doc);     // 收藏状态变化

        void loadMoreDocList();   // 加载更多

        boolean hasMore();    // 是否还有更多
    }

    public interface View extends IView<Presenter> {

        void onLoadedSuccess(List<Document> docs, boolean hasMore); // 加载成功

        void onLoadedMoreSuccess(List<Document> docs, boolean hasMore); //  加载更多成功

        void onLoadNoData();    // 加载无数据

        void onLoadedFailed();  // 加载失败

        void onLoadMoreFailed();    // 加载更多失败

    }
}
