/*
 * Pairs a search result view and presenter: queryResource takes the search string, and the view
 * gets either onQueryResult with the result info or onQueryError.
 */
package com.baidu.eduai.search;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.search.presenter.SearchResultPresenter;

public class SearchResultPageContract {

    public interface View extends IView<SearchResultPresenter> {

        void onQueryResult(SearchResultInfo searchResultInfo);

        void onQueryError();
    }

    public interface Presenter extends IPresenter {

        void queryResource(String searchStr);
    }
}
