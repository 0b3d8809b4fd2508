/*
 * Links a suggestion view to its presenter: querySuggestion takes the keyword, and the view gets
 * either a list of SearchSuggestionInfo or onGetEmptySuggestion.
 */
package com.baidu.eduai.k12.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.search.model.SearchSuggestionInfo;
import com.baidu.eduai.k12.search.presenter.SearchSuggestionPresenter;

import java.util.ArrayList;

public class SearchSuggestionContract {

    public interface View extends IView<SearchSuggestionPresenter> {
        void onGetSearchSuggestion(ArrayList<SearchSuggestionInfo> list);

        void onGetEmptySuggestion();
    }

    public interface Presenter extends IPresenter {
        void querySuggestion(String keyword);
    }
}
