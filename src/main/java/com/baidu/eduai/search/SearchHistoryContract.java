/*
 * Pairs a search history view and presenter: queryHistory and requestClearHistory are answered
 * through the view's onGetHistory, onGetHistoryError or onClearHistory.
 */
package com.baidu.eduai.search;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.search.presenter.SearchResultRefreshPresenter;

import java.util.ArrayList;

public class SearchHistoryContract {

    public interface View extends IView<SearchResultRefreshPresenter> {

        void onGetHistory(ArrayList<String> history);

        void onGetHistoryError();

        void onClearHistory();
    }

    public interface Presenter extends IPresenter {

        void queryHistory();

        void requestClearHistory();
    }
}
