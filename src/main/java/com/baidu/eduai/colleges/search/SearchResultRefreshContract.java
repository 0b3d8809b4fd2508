/*
 * Extends the plain search-result contract with paging and favourites. The view gets separate
 * callbacks for the first query, a refresh, load-more success or failure, an error view, loaded
 * collections and favour changes. The presenter can query by key, by key with a query parameter
 * and type, or by key and type with a page number, and can also query collections by type and
 * page.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class SearchResultRefreshContract {

    public interface View extends IView<SearchResultRefreshPresenter> {

        void onQueryResult(SearchResultInfo result);

        void onQueryError();

        void onRefreshSuccess(SearchResultInfo result);

        void onLoadMoreSuccess(SearchResultInfo result);

        void onLoadMoreFailure();

        void onShowErrorView();

        void onGetCollectionSuccess(CollectionDetailInfo result);

        /**
         * The only View method that returns a value, a string of query type the presenter can read
         * from the view.
         */
        String getQueryTypeParam();

        void onRefreshDocFavorStatusItemView(Document document);

        void onRefreshResourceFavoriteStatus(String id, boolean isFavor);

        void onFavor();

        void onUnFavor();
    }

    public interface Presenter extends IPresenter {
        void queryResource(String key);

        void queryResource(String key, String queryParam, String type);

        /**
         * requestPage selects which page of results to fetch for the given type, so a load-more
         * request can ask for the next page.
         */
        void queryResourceByType(String key, String type, int requestPage);

        void openResourceDetailPage(BaseDocInfo info);

        void queryCollection(String type, int requestPage);

        void onFavorStatusChanged(BaseDocInfo document);
    }
}
