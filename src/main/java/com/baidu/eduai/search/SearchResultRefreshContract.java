/*
 * Pairs a view and presenter for a search result list that loads more pages, refreshes and tracks
 * favorites. Presenter queries (by type and limit, with pd and pn, or by collection type and id)
 * are answered through the view's result, load-more, refresh, collection and error callbacks.
 * Favorite changes come back as onFavor, onUnFavor and per-item status refreshes.
 */
package com.baidu.eduai.search;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.search.model.BaseDocInfo;
import com.baidu.eduai.search.model.CollectionDetailInfo;
import com.baidu.eduai.search.model.Document;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.search.presenter.SearchResultRefreshPresenter;

public class SearchResultRefreshContract {

    public interface View extends IView<SearchResultRefreshPresenter> {

        void onQueryResult(SearchResultInfo searchResultInfo);

        void onQueryError();

        void onRefreshResourceFavoriteStatus(String resourceId, boolean favoriteStatus);

        void onLoadMoreSuccess(SearchResultInfo SearchResultInfo);

        void onLoadMoreFailure();

        void onRefreshSuccess(SearchResultInfo searchResultInfo);

        void onShowErrorView();

        void onGetCollectionSuccess(CollectionDetailInfo collectionDetailInfo);

        void onFavor();

        void onUnFavor();

        /**
         * The one View member that returns a value, so here data flows from the view to the
         * presenter.
         */
        String getQueryTypeParam();

        void onRefreshDocFavorStatusItemView(Document docInfo);
    }

    public interface Presenter extends IPresenter {

        void queryResource(String resultTypeParam);

        void queryResourceByType(String searchStr, String resultTypeParam, int limit);

        void queryResource(String searchStr, String pd, String pn);

        void queryCollection(String type, int id);

        void onFavorStatusChanged(BaseDocInfo baseDocInfo);

        void openResourceDetailPage(BaseDocInfo docInfo);
    }
}
