/*
 * Declares a suggestion view and presenter: querySuggestion takes the typed text, and the view
 * gets either a list of SearchSuggestionInfo or a separate empty signal with no list.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.colleges.search.model.SearchSuggestionInfo;
import com.baidu.eduai.colleges.search.presenter.SearchSuggestionPresenter;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.ArrayList;

public class SearchSuggestionContract {

    public interface View extends IView<SearchSuggestionPresenter> {
        void onGetSearchSuggestion(ArrayList<SearchSuggestionInfo> suggestionInfo);

        void onGetEmptySuggestion();
    }

    public interface Presenter extends IPresenter {
        void querySuggestion(String suggestionText);
    }
}
