/*
 * A list view that shows search suggestions for typed text and reports a tapped suggestion to a
 * listener. The two-argument constructor creates and starts a SearchSuggestionPresenter and
 * installs the adapter. searchSuggestion sends input to that presenter, and the contract callbacks
 * onGetSearchSuggestion and onGetEmptySuggestion fill or clear the list. Non-empty results are
 * copied into mSuggestionList, which onItemClick reads by position to choose between a text
 * suggestion and a course suggestion.
 */
package com.baidu.eduai.k12.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.eduai.k12.search.SearchSuggestionContract;
import com.baidu.eduai.k12.search.adapter.SearchSuggestionAdapter;
import com.baidu.eduai.k12.search.model.SearchSuggestionInfo;
import com.baidu.eduai.k12.search.presenter.SearchSuggestionPresenter;
import com.baidu.eduai.k12.trace.EventTraceLog;

import java.util.ArrayList;

public class SearchSuggestionView extends ListView implements SearchSuggestionContract.View, AdapterView.OnItemClickListener {

    SearchSuggestionAdapter mListAdapter;
    Context mContext;
    /**
     * Copy of the rows last set on the adapter, kept so that clicks can read type, text and course
     * ids by position.
     */
    ArrayList<SearchSuggestionInfo> mSuggestionList;

    private SearchSuggestionContract.Presenter mPresenter;
    SearchSuggestionClickListener mSearchSuggestionClickListener;

    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSuggestionList = new ArrayList<>();
        initData();
        initAdapter();

    }

    public SearchSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSuggestionClickListener(SearchSuggestionClickListener clickListener) {
        mSearchSuggestionClickListener = clickListener;
    }

    private void initData() {
        mPresenter = new SearchSuggestionPresenter(mContext, this);
        mPresenter.start();
    }

    public void initAdapter() {
        mListAdapter = new SearchSuggestionAdapter(mContext);
        setAdapter(mListAdapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are ignored until a listener is set; items whose type is neither of the two
        // checked below are ignored as well.
        if (null == mSearchSuggestionClickListener) {
           return;
        }
        if (mSuggestionList.get(position).type == SearchSuggestionInfo.SUGGESTION_TYPE_CONTENT) {
            EventTraceLog.onSuggestionTextlick();
            mSearchSuggestionClickListener.onSearchSuggestionClick(mSuggestionList.get(position).suggestion);
        } else if (mSuggestionList.get(position).type == SearchSuggestionInfo.SUGGESTION_TYPE_COURSE_CONTENT) {
            EventTraceLog.onSuggestionCourseClick();
            SearchSuggestionInfo suggestionInfo = mSuggestionList.get(position);
            // The suggestion text is passed as both input and title, together with the course's
            // base URL, unit id and lesson id.
            mSearchSuggestionClickListener.onSearchCourseSuggestionClick(suggestionInfo.suggestion, suggestionInfo.suggestion, suggestionInfo.baseUrl, suggestionInfo.unitId, suggestionInfo.lessonId);
        }

    }

    @Override
    public void setPresenter(SearchSuggestionPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    public void searchSuggestion(String input) {
        // Forwards the typed text to the presenter created in initData; this view does no
        // filtering of its own.
        mPresenter.querySuggestion(input);
    }

    @Override
    public void onGetSearchSuggestion(ArrayList<SearchSuggestionInfo> suggestionList) {
        // An empty result only clears the adapter; mSuggestionList changes only when results are
        // non-empty.
        if (suggestionList.size() > 0) {
            mSuggestionList.clear();
            mSuggestionList.addAll(suggestionList);

            mListAdapter.setSuggestionInfo(suggestionList);
            // Divider height is in pixels, so rows are separated by a 1px line once results exist.
            setDividerHeight(1);

        } else {
            mListAdapter.clearInfo();
        }


    }

    @Override
    public void onGetEmptySuggestion() {
        mListAdapter.clearInfo();
    }


    public interface SearchSuggestionClickListener {
        void onSearchSuggestionClick(String input);
        void onSearchCourseSuggestionClick(String input, String title, String baseUrl, String unitId, String lessonId);
    }
}
