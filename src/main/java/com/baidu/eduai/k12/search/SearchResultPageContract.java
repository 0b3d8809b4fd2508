/*
 * Pairs the search result page's view with its presenter: queryResource takes a search word, and
 * the view is handed either a SearchResultInfo through onQueryResult or a bare onQueryError.
 */
package com.baidu.eduai.k12.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.presenter.SearchResultPresenter;

/**
 * 搜索结果页面的Contract
 *
 */

public class SearchResultPageContract {
    /**
     *  搜索结果页面View
     */
    public interface View extends IView<SearchResultPresenter> {
        /**
         * 获取查询结果
         * @param result
         */
        void onQueryResult(SearchResultInfo result);

        /**
         * 查询错误
         */
        void onQueryError();

    }

    /**
     * 搜索结果页面Presenter
     */
    public interface Presenter extends IPresenter {
        /**
         * Takes only the word; the outcome goes to the View's onQueryResult or onQueryError.
         */
        void queryResource(String word);
    }
}
