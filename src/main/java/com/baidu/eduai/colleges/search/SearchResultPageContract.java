/*
 * Declares a view and presenter for search results: the presenter takes a search key through
 * queryResource, and the view gets either a SearchResultInfo or an error callback that carries no
 * details.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.presenter.SearchResultPresenter;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class SearchResultPageContract {

    public interface View extends IView<SearchResultPresenter> {
        void onQueryResult(SearchResultInfo result);

        void onQueryError();
    }

    public interface Presenter extends IPresenter {
        void queryResource(String key);
    }
}
