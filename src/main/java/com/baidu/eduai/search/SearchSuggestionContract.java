/*
 * Pairs a suggestion view and presenter: querySuggestion takes a keyword, and the view receives
 * either the suggestion list through onGetSearchSuggestion or onGetEmptySuggestion when there is
 * nothing to show.
 */
package com.baidu.eduai.search;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.search.model.SearchSuggestionInfo;
import com.baidu.eduai.search.presenter.SearchSuggestionPresenter;

import java.util.ArrayList;

public class SearchSuggestionContract {

    public interface View extends IView<SearchSuggestionPresenter> {

        void onGetSearchSuggestion(ArrayList<SearchSuggestionInfo> suggestionInfoArrayList);

        void onGetEmptySuggestion();
    }

    public interface Presenter extends IPresenter {

        void querySuggestion(String keyword);
    }
}
