package com.baidu.eduai.k12.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.search.presenter.SearchResultRefreshPresenter;

import java.util.ArrayList;

/**
 * The Search history contract.
 */
public class SearchHistoryContract {

    /**
     * The interface View.
     */
    public interface View extends IView<SearchResultRefreshPresenter> {
        /**
         * On get history.
         *
         * @param list the list
         */
        void onGetHistory(ArrayList<String> list);

        /**
         * On get history error.
         */
        void onGetHistoryError();

        /**
         * 清除历史记录的回调
         */
        void onClearHistory();
    }

    /**
     * The interface Presenter.
     */
    public interface Presenter extends IPresenter {
        /**
         * Query history.
         */
        void queryHistory();

        /**
         * 清除历史记录的请求
         */
        void requestClearHistory();
    }
}
