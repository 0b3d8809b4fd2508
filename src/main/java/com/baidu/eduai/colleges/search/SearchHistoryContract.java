/*
 * Declares the view and presenter halves of a search-history screen: the presenter offers
 * queryHistory and requestClearHistory, and the view receives the history as a list of strings, an
 * error signal or a cleared signal.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.colleges.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.ArrayList;

public class SearchHistoryContract {

    public interface View extends IView<SearchResultRefreshPresenter> {
        void onGetHistory(ArrayList<String> historyEntities);

        void onGetHistoryError();

        void onClearHistory();
    }

    public interface Presenter extends IPresenter {
        void queryHistory();

        void requestClearHistory();
    }
}
