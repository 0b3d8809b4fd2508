/*
 * Splits a paged, refreshable search result screen into a presenter and a view. The presenter runs
 * keyword, typed and collection queries, reacts to favorite changes and opens detail pages. The
 * view receives first results, refresh and load-more pages, failures, an empty-state call,
 * favorite-status updates and favor/unfavor confirmations. The view also returns a query type
 * string through getQueryTypeParam.
 */
package com.baidu.eduai.k12.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.Document;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.presenter.SearchResultRefreshPresenter;

public class SearchResultRefreshContract {
    public interface View extends IView<SearchResultRefreshPresenter> {
        /**
         * 获取查询结果
         * @param result
         */
        void onQueryResult(SearchResultInfo result);

        /**
         * 获取收藏详情成功
         * @param info
         */
        void onGetCollectionSuccess(CollectionDetailInfo info);

        /**
         * 获取查询刷新成功
         * @param result
         */
        void onRefreshSuccess(SearchResultInfo result);


        /**
         * 获取查询更多成功
         * @param result
         */
        void onLoadMoreSuccess(SearchResultInfo result);

        /**
         * 查询错误
         */
        void onQueryError();

        /**
        * 加载更多失败
        */
        void onLoadMoreFailure();

        /**
         * 显示文档为空的View
         */
        void onShowErrorView();

        /**
         * 获取查询的类型
         * @return
         */
        String getQueryTypeParam();

        /**
         * 刷新文档列表内部的收藏状态
         * @param d
         */
        void onRefreshDocFavorStatusItemView(Document d);

        /**
         * 刷新资源的收藏状态
         * @param id
         */
        void onRefreshResourceFavoriteStatus(String id, boolean favorStatus);

        /**
         * 收藏资源成功
         */
        void onFavor();

        /**
         * 取消收藏成功
         */
        void onUnFavor();
    }

    public interface Presenter extends IPresenter {

        /**
         * Asks for one page of results, numbered by pageNo, for a keyword together with a type
         * string.
         */
        void queryResourceByType(String keyword, String type, int pageNo);

        void queryResource(String word);

        /**
         * Overload that carries two more strings, sorce and stage, next to the search word.
         */
        void queryResource(String word, String sorce, String stage);

        /**
         * Receives the item whose favorite state changed; the View side has onFavor, onUnFavor and
         * the two status-refresh callbacks.
         */
        void onFavorStatusChanged(BaseDocInfo info);

        void openResourceDetailPage(BaseDocInfo info);

        /**
         * Loads one page, numbered by pageNo, of the collection with the given id.
         */
        void queryCollection(String id, int pageNo);
    }
}
